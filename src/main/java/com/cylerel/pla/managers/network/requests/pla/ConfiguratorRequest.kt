/*
 * Sends the given configurator body to the endpoint to create a configuration and emits the raw
 * response body, with no parsing or local storage.
 */
package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.request.ConfiguratorBody

import io.reactivex.Observable

import okhttp3.ResponseBody

class ConfiguratorRequest(private val configurator: ConfiguratorBody) : PlaRequest<ResponseBody> {

    override fun execute(endpoint: PlaInterface): Observable<ResponseBody> {
        return endpoint.createConfiguration(configurator)
    }
}
