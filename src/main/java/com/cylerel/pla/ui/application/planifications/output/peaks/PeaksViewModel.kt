/*
 * Hands out the suggestions of one planification as LiveData taken straight from the DAO.
 */
package com.cylerel.pla.ui.application.planifications.output.peaks

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.PeakSuggestion

class PeaksViewModel: ViewModel() {

    /**
     * Each call queries again and returns a new LiveData; nothing is cached.
     */
    fun getSuggestionsByPlanificationId(planificationId: Long): LiveData<List<PeakSuggestion>> = AppDatabase.getInstance().peakSuggestionDao().getSuggestionsFromPlanificationId(planificationId)

}
