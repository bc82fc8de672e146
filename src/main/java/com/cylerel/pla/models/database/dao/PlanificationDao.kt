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
    /**
     * The planifications not finished (status 3 or 4), newest id first, with their machine and lot
     * names. The joins are inner: a planification whose machine or lot is not stored is left out.
     */
    @Query("""
        SELECT p.*, m.description AS machine_name, l.name as lot_name FROM planifications p
        JOIN machines m ON p.machine_id = m.id
        JOIN lots l ON p.lot_id = l.id
        WHERE p.status != 3 AND p.status != 4
        ORDER BY p.id DESC
    """)
    abstract fun getPlanifications(): LiveData<List<PlanificationWithRelations>>

    /**
     * The planifications of the given statuses whose date_from lies in [dateFrom, dateTo] and whose
     * lot name matches the LIKE pattern lotName as it stands, newest id first. A null date or lot
     * name matches nothing.
     */
    @Query("""
        SELECT p.*, m.description AS machine_name, l.name as lot_name FROM planifications p
        JOIN machines m ON p.machine_id = m.id
        JOIN lots l ON p.lot_id = l.id
        WHERE p.status IN (:statusFilter)
        AND p.date_from BETWEEN :dateFrom AND :dateTo
        AND l.name LIKE :lotName
        ORDER BY p.id DESC
    """)
    abstract fun getFilteredPlanifications(dateFrom: Date?,
                                                                dateTo: Date?,
                                                                lotName: String?,
                                                                statusFilter: List<Int>) : LiveData<List<PlanificationWithRelations>>

    /**
     * Not nullable in Kotlin; this must only be called with an existing id and off the main
     * thread.
     */
    @Query("""
        SELECT p.*, m.description AS machine_name, l.name as lot_name FROM planifications p
        JOIN machines m ON p.machine_id = m.id
        JOIN lots l ON p.lot_id = l.id
        WHERE p.id = :id
    """)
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
