/*
 * Fetches the machine list, converts every DTO into a Machine entity and adds them to DataManager
 * in one call before subscribers get the DTO list.
 */
package com.cylerel.pla.managers.network.requests.velravex

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.VelravexInterface
import com.cylerel.pla.models.api.MachineDto
import com.cylerel.pla.models.database.entities.Machine
import io.reactivex.Observable
import java.util.HashMap

class MachinesRequest(private val withMetadata: Boolean = false)
    : VelravexRequest<List<MachineDto>> {

    override fun execute(endpoint: VelravexInterface): Observable<List<MachineDto>> {

        val queryParams = HashMap<String, String>().apply {
            // withMetadata maps to 1 or 0; for example, MachinesRequest() sends full=0 because the
            // default is false.
            put("full", if (withMetadata) "1" else "0")
        }

        return endpoint.getMachines(queryParams).doOnNext { machinesDtos ->

            if (machinesDtos.isNotEmpty()) {
                // Reached only for a non-empty list, so addAllMachines never receives an empty
                // batch.
                val machines: MutableList<Machine> = arrayListOf()
                machinesDtos.forEach {
                    machines.add(Machine.fromDto(it))
                }

                DataManager.getInstance().addAllMachines(machines)
            }
        }
    }

}
