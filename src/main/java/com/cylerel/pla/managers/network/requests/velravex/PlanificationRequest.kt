/*
 * Loads one planification by id and stores locally any peak suggestions it carries, together with
 * their peaks. It then converts and stores the planification itself, emitting what
 * addPlanification returns. The suggestions are written inside the first map, so they are stored
 * before the planification entity is added.
 */
package com.cylerel.pla.managers.network.requests.velravex

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.VelravexInterface
import com.cylerel.pla.models.api.PeakSuggestionDto
import com.cylerel.pla.models.database.entities.Peak
import com.cylerel.pla.models.database.entities.PeakSuggestion
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.models.database.entities.PlanificationWithRelations
import io.reactivex.Observable

class PlanificationRequest(private val planificationId: Long) : VelravexRequest<PlanificationWithRelations> {

    override fun execute(endpoint: VelravexInterface): Observable<PlanificationWithRelations> =
            endpoint.getPlanification(planificationId)
                    .map { planificationDto ->
                        planificationDto.peaksSuggestion?.let {
                            // This uses the DTO's own id, not the requested planificationId. A
                            // null id throws inside map and reaches subscribers as onError.
                            updateDatabase(it, planificationDto.id!!)
                        }
                        return@map planificationDto
                    }
                    .map { dto -> Planification.fromDto(dto) }
                    .map { planification ->
                        return@map DataManager.getInstance().addPlanification(planification)
                    }


    private fun updateDatabase(peaksSuggestion: List<PeakSuggestionDto>, planificationId: Long) {
        val dataManager = DataManager.getInstance()

        // Stores each suggested peak while building its suggestion
        val peakSuggestions = peaksSuggestion.map {
            dataManager.addPeak(Peak.fromDto(it.peak))
            return@map PeakSuggestion.fromDto(planificationId, it)
        }

        // All suggestions are stored as one batch, after every one of their peaks has been added.
        dataManager.addAllPeakSuggestions(planificationId, peakSuggestions)
    }
}
