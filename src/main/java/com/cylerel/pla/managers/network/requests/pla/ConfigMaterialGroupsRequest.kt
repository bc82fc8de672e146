/*
 * Fetches the material group configuration, converts each group to a database entity and stores
 * them through the data manager; subscribers receive the DTO list as it came.
 */
package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.ConfigMaterialGroupDto
import com.cylerel.pla.models.database.entities.ConfigMaterialGroup

import io.reactivex.Observable

class ConfigMaterialGroupsRequest : PlaRequest<List<ConfigMaterialGroupDto>> {

    override fun execute(endpoint: PlaInterface): Observable<List<ConfigMaterialGroupDto>> {
        return endpoint.getConfigMaterialGroups()
                .doOnNext {
                    // There is no emptiness check, so an empty response is passed to the store as
                    // well.
                    val configMaterials = it.map { ConfigMaterialGroup.fromDto(it) }
                    DataManager.getInstance().addAllConfigMaterials(configMaterials)
                }
    }
}
