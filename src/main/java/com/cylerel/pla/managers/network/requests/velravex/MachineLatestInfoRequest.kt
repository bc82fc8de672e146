/*
 * Fetches the latest info for one machine id and passes the endpoint's Observable through
 * unchanged, storing nothing locally.
 */
package com.cylerel.pla.managers.network.requests.velravex

import com.cylerel.pla.managers.network.VelravexInterface
import com.cylerel.pla.models.api.LatestInfoDto
import io.reactivex.Observable

class MachineLatestInfoRequest(private val machineId: Long) : VelravexRequest<LatestInfoDto> {
    override fun execute(endpoint: VelravexInterface): Observable<LatestInfoDto> {
       return endpoint.getMachineLatestInfo(machineId)
    }

}
