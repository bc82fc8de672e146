/*
 * Fetches one machine by id with full set to 1, stores a Machine built from each emitted DTO in
 * DataManager, then emits the DTO to subscribers.
 */
package com.cylerel.pla.managers.network.requests.velravex

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.VelravexInterface
import com.cylerel.pla.models.api.MachineDto
import com.cylerel.pla.models.database.entities.Machine
import io.reactivex.Observable
import java.util.HashMap

class MachineRequest(private val id: Long): VelravexRequest<MachineDto> {

    override fun execute(endpoint: VelravexInterface): Observable<MachineDto> {

        val queryParams = HashMap<String, String>().apply {
            // Always 1 here, unlike MachinesRequest, where the value depends on withMetadata.
            put("full", "1")
        }

        return endpoint.getMachine(id, queryParams).doOnNext { machine ->
            DataManager.getInstance().addMachine(Machine.fromDto(machine))
        }
    }

}
