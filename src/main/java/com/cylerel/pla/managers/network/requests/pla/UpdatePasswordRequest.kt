/*
 * Sends the password-update body nested under the key "login" to the endpoint and returns the raw
 * HTTP response, so callers get its status but no parsed body.
 */
package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.request.UpdateBody

import io.reactivex.Observable

import retrofit2.Response

class UpdatePasswordRequest(private val updateBody: UpdateBody) : PlaRequest<Response<Void>> {
    override fun execute(endpoint: PlaInterface): Observable<Response<Void>> {
        val loginMap = HashMap<String, UpdateBody>()
        loginMap["login"] = updateBody

        return endpoint.updatePassword(loginMap)
    }
}
