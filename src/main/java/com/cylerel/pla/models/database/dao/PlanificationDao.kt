package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.models.database.entities.PlanificationWithRelations
import java.util.Date

@Dao
abstract class PlanificationDao : BaseDao<Planification> {
    @Transaction
    @Query("SELECT * FROM planifications ORDER BY effectiveDate")
    abstract fun getPlanifications(): LiveData<List<PlanificationWithRelations>>

    /**
     * A null date or lot name disables that filter; dates use the configured Room type converter.
     */
    @Query("SELECT * FROM planifications WHERE (:dateFrom IS NULL OR effectiveDate >= :dateFrom)" +
            " AND (:dateTo IS NULL OR effectiveDate <= :dateTo)" +
            " AND (:lotName IS NULL OR lotName LIKE :lotName || '%')" +
            " AND planificationStatus IN (:statusFilter)")
    /**
     * lotName is a prefix match, so "A" matches "A1" and "AB".
     */
    abstract fun getFilteredPlanifications(dateFrom: Date?,
                                                                dateTo: Date?,
                                                                lotName: String?,
                                                                statusFilter: List<Int>) : LiveData<List<PlanificationWithRelations>>

    /**
     * Not nullable in Kotlin; this must only be called with an existing id and off the main
     * thread.
     */
    @Transaction
    @Query("SELECT * FROM planifications WHERE id=:id")
    abstract fun getPlanificationById(id:Long): PlanificationWithRelations

    @Query("SELECT * FROM planifications WHERE id = :id")
    abstract fun getAsyncPlanificationById(id: Long): LiveData<Planification>

    @Query("DELETE FROM planifications")
    abstract fun deleteAll()

    @Query("DELETE FROM planifications WHERE id = :id")
    abstract fun deleteById(id: Long)

    /**
     * Full replacement inside one transaction; related rows stored elsewhere are not touched.
     */
    @Transaction
    open fun updateData(planifications: List<Planification>) {
        deleteAll()
        insertAll(planifications)
    }
}
