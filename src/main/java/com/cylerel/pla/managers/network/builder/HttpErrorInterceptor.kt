/*
 * Turns HTTP error statuses into exceptions inside the OkHttp chain, so a call returns a response
 * only when its code is 2xx.
 */
package com.cylerel.pla.managers.network.builder

import com.cylerel.pla.helpers.exceptions.GenericHttpException
import com.cylerel.pla.helpers.exceptions.UnauthorizedException

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that determines if a http call has an error
 *
 */
class HttpErrorInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        when (response.code()) {
            // This branch is checked before the range test because these codes are also outside
            // 2xx. It sends them to UnauthorizedException rather than the generic exception.
            401, 403, 406 -> {
                response.close()
                throw UnauthorizedException()
            }
            !in 200..299 -> {
                response.close()
                throw GenericHttpException(response.code())
            }
        }

        return response
    }
}
