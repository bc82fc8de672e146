/*
 * Fetches one page of planifications, stores the valid ones locally and passes the full,
 * unfiltered DTO list downstream. The page defaults to 1.
 */
package com.cylerel.pla.managers.network.requests.velravex

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.VelravexInterface
import com.cylerel.pla.models.api.PlanificationDto
import com.cylerel.pla.models.database.entities.Planification
import io.reactivex.Observable
import timber.log.Timber

class PlanificationsRequest(private val page: Int = 1) : VelravexRequest<List<PlanificationDto>> {

    override fun execute(endpoint: VelravexInterface): Observable<List<PlanificationDto>> {
        return endpoint.getPlanifications(page)
                .doOnNext { planificationsDto ->
                    if (planificationsDto.isNotEmpty()) {
                        // fold builds a new mutable list for each emission and keeps only DTOs
                        // whose isValid is true. For example, 5 DTOs with 2 invalid ones store 3
                        // entities, while subscribers still get all 5.
                        val planifications = planificationsDto.fold(mutableListOf<Planification>()) { acc, planificationDto ->
                            if (planificationDto.isValid) {
                                acc.add(Planification.fromDto(planificationDto))
                            } else {
                                // Invalid entries are logged at debug level with their id and are
                                // not stored.
                                Timber.d("Planification %s is not valid", planificationDto.id)
                            }

                            return@fold acc
                        }

                        DataManager.getInstance().addAllPlanifications(planifications)
                    }
                }
    }
}
