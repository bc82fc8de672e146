package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylerel.pla.models.database.entities.PeakSuggestion

@Dao
abstract class PeakSuggestionDao : BaseDao<PeakSuggestion> {

    /**
     * Rows are scoped by planificationId.
     */
    @Query("SELECT * FROM peak_suggestions WHERE planificationId = :planificationId")
    abstract fun getSuggestionsFromPlanificationId(planificationId: Long): LiveData<List<PeakSuggestion>>

    @Query("DELETE FROM peak_suggestions WHERE planificationId = :planificationId")
    abstract fun deleteAllFromPlanification(planificationId: Long)

    @Query("DELETE FROM peak_suggestions")
    abstract fun deleteAll()

    /**
     * Only the given planification's suggestions are replaced, inside one transaction.
     */
    @Transaction
    open fun updateData(planificationId: Long, peakSuggestions: List<PeakSuggestion>) {
        deleteAllFromPlanification(planificationId)
        insertAll(peakSuggestions)
    }
}
