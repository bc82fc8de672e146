/*
 * Sends the given credentials to the endpoint's login call and emits the returned user, storing
 * nothing itself.
 */
package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.UserDto
import com.cylerel.pla.models.api.request.UserBody

import io.reactivex.Observable

class LoginRequest(private val credentials: UserBody) : PlaRequest<UserDto> {

    override fun execute(endpoint: PlaInterface): Observable<UserDto> {
        return endpoint.login(credentials)
    }
}
