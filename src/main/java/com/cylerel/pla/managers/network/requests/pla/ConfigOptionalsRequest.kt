/*
 * Fetches the optional configuration entries for one material, converts them to database entities
 * and caches them through the data manager before subscribers get the DTOs.
 */
package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.ConfigOptionalDto
import com.cylerel.pla.models.database.entities.ConfigOptional

import io.reactivex.Observable

class ConfigOptionalsRequest(private val material: Long) : PlaRequest<List<ConfigOptionalDto>> {

    override fun execute(endpoint: PlaInterface): Observable<List<ConfigOptionalDto>> {
        return endpoint.getConfigOptionalsByMaterial(material)
                .doOnNext {
                    val configOptionals = it.map { ConfigOptional.fromDto(it) }
                    // The material id used for the request is passed along with the converted
                    // list.
                    DataManager.getInstance().addAllConfigOptionalsByMaterial(material, configOptionals)
                }
    }
}
