/*
 * Fetches the machine configuration list, converts each entry to a database entity and stores the
 * whole list through the data manager, while subscribers still receive the original DTOs.
 */
package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.ConfigMachineDto
import com.cylerel.pla.models.database.entities.ConfigMachine

import io.reactivex.Observable

class ConfigMachinesRequest : PlaRequest<List<ConfigMachineDto>> {

    override fun execute(endpoint: PlaInterface): Observable<List<ConfigMachineDto>> {
        return endpoint.getConfigMachines()
                .doOnNext {
                    val configMachines = it.map { ConfigMachine.fromDto(it) }
                    DataManager.getInstance().addAllConfigMachines(configMachines)
                }
    }
}
