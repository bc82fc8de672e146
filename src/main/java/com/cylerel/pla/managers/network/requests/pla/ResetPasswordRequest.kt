/*
 * Wraps the email in a one-entry map under the key "login" and sends it to the endpoint's
 * password-reset call, returning the raw HTTP response.
 */
package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.network.PlaInterface

import io.reactivex.Observable

import retrofit2.Response

class ResetPasswordRequest(private val email: String) : PlaRequest<Response<Void>> {
    override fun execute(endpoint: PlaInterface): Observable<Response<Void>> {
        val emailMap = HashMap<String, String>()
        emailMap["login"] = email

        return endpoint.resetPassword(emailMap)
    }
}
