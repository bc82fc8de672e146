/*
 * Fetches the configuration types, converts each to a database entity and stores them through the
 * data manager, emitting the original DTO list.
 */
package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.ConfigTypeDto
import com.cylerel.pla.models.database.entities.ConfigType

import io.reactivex.Observable

class ConfigTypesRequest : PlaRequest<List<ConfigTypeDto>> {

    override fun execute(endpoint: PlaInterface): Observable<List<ConfigTypeDto>> {
        return endpoint.getConfigTypes()
                .doOnNext {
                    val configTypes = it.map { ConfigType.fromDto(it) }
                    DataManager.getInstance().addAllConfigTypes(configTypes)
                }
    }
}
