/*
 * Sends edits to an existing planification with the "picos" option taken from withPeaks. It then
 * stores any returned peak suggestions and the converted planification locally, emitting what
 * addPlanification returns. Conversion happens before the suggestions are written, so the
 * suggestions are keyed by the entity's id.
 */
package com.cylerel.pla.managers.network.requests.velravex

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.VelravexInterface
import com.cylerel.pla.models.api.PeakSuggestionDto
import com.cylerel.pla.models.database.entities.Peak
import com.cylerel.pla.models.database.entities.PeakSuggestion
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.models.database.entities.PlanificationWithRelations
import com.cylerel.pla.models.api.PlanificationDto
import io.reactivex.Observable

class PlanificationUpdateRequest(private val planificationDto: PlanificationDto) : VelravexRequest<PlanificationWithRelations> {

    override fun execute(endpoint: VelravexInterface): Observable<PlanificationWithRelations> =
            hashMapOf("picos" to if (planificationDto.withPeaks) "1" else "0")
                    .let { options -> endpoint.updatePlanification(planificationDto.id!!, options, planificationDto) }
                    .map { dto ->
                        val planification = Planification.fromDto(dto)
                        dto.peaksSuggestion?.let {
                            updateDatabase(it, planification.id)
                        }

                        // This runs after the suggestion writes, so the planification is stored
                        // last.
                        return@map DataManager.getInstance().addPlanification(planification)
                    }


    private fun updateDatabase(peaksSuggestion: List<PeakSuggestionDto>, planificationId: Long) {
        val dataManager = DataManager.getInstance()

        // Stores each suggested peak while building its suggestion
        val peakSuggestions = peaksSuggestion.map {
            dataManager.addPeak(Peak.fromDto(it.peak))
            return@map PeakSuggestion.fromDto(planificationId, it)
        }

        // The batch insert runs only after every peak has been added.
        dataManager.addAllPeakSuggestions(planificationId, peakSuggestions)
    }
}
