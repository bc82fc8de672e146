/*
 * Looks up machine details by chassis and reduces the returned list to a single value.
 */
package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.MachineDetailsDto

import io.reactivex.Observable

class MachineDetailsRequest(private val chassis: String) : PlaRequest<MachineDetailsDto> {

    override fun execute(endpoint: PlaInterface): Observable<MachineDetailsDto> {
        // An empty list becomes a default-constructed details object, so each response still emits
        // one value; for a list [A, B] only A is emitted.
        return endpoint.getMachineDetails(chassis).flatMap {
            if (it.isNotEmpty()) Observable.just(it.first()) else Observable
                    .just(MachineDetailsDto())
        }
    }
}
