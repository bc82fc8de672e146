/*
 * Fetches the default configuration entries for one material, caches them through the data
 * manager, then passes the unchanged DTO list to subscribers.
 */
package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.ConfigDefaultDto
import com.cylerel.pla.models.database.entities.ConfigDefault

import io.reactivex.Observable

class ConfigDefaultsRequest(private val material: Long) : PlaRequest<List<ConfigDefaultDto>> {

    override fun execute(endpoint: PlaInterface): Observable<List<ConfigDefaultDto>> {
        return endpoint.getConfigDefaultsByMaterial(material)
                .doOnNext {
                    val configDefaults = it.map { ConfigDefault.fromDto(it) }
                    DataManager.getInstance().addAllConfigDefaultByMaterial(material, configDefaults)
                }
    }
}
