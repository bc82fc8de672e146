/*
 * Sends a question to the endpoint after wrapping its body in SendQuestionWrapper, and logs a
 * debug line for each response body emitted. Nothing is sent or logged until the caller subscribes
 * to the returned observable.
 */
package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.request.SendQuestionBody
import com.cylerel.pla.models.api.request.SendQuestionWrapper

import io.reactivex.Observable

import okhttp3.ResponseBody

import timber.log.Timber

class SendQuestionRequest(private val sendQuestionBody: SendQuestionBody) : PlaRequest<ResponseBody> {
    override fun execute(endpoint: PlaInterface): Observable<ResponseBody> {

        return endpoint
                .sendQuestion(SendQuestionWrapper(sendQuestionBody))
                .doOnNext { Timber.d("mensaje enviado") }
    }
}
