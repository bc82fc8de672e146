/*
 * Creates a planification on the server, converts the returned DTO to an entity and stores it
 * locally. The "picos" option carries withPeaks as "1" or "0".
 */
package com.cylerel.pla.managers.network.requests.velravex

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.VelravexInterface
import com.cylerel.pla.models.api.PlanificationDto
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.models.database.entities.PlanificationWithRelations
import io.reactivex.Observable

class PlanificationCreateRequest(private val planificationDto: PlanificationDto) : VelravexRequest<PlanificationWithRelations> {

    override fun execute(endpoint: VelravexInterface): Observable<PlanificationWithRelations> =
        hashMapOf("picos" to if (planificationDto.withPeaks) "1" else "0")
            .let { options -> endpoint.createPlanification(options, planificationDto) }
            .map { dto -> Planification.fromDto(dto) }
            .map { planification ->
                return@map DataManager.getInstance().addPlanification(planification)
            }
}
