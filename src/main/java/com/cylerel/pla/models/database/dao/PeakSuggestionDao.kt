package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylerel.pla.models.database.entities.PeakSuggestion

@Dao
abstract class PeakSuggestionDao : BaseDao<PeakSuggestion> {

    /**
     * The planification's suggestions with their peaks: favourite peaks first, then by ascending
     * min speed and descending max speed. A suggestion whose peak is not stored is left out.
     */
    @Query("""
        SELECT * FROM peak_suggestions ps
        INNER JOIN peaks p ON ps.peak_id = p.id
        WHERE ps.planification_id = :planificationId
        ORDER BY p.favourite DESC, ps.min_speed, ps.max_speed DESC
        """)
    abstract fun getSuggestionsFromPlanificationId(planificationId: Long): LiveData<List<PeakSuggestion>>

    @Query("DELETE FROM peak_suggestions WHERE planification_id = :planificationId")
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
