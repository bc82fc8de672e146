/*
 * Room DAO that exposes the workshops table as LiveData and replaces the whole table's contents in
 * a single step.
 */
package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

import com.cylerel.pla.models.database.entities.Workshop

@Dao
abstract class WorkshopDao : BaseDao<Workshop> {

    /**
     * Delete and insert run in one transaction, so a failed insert leaves the old rows in place.
     */
    @Transaction
    open fun updateData(workshops: List<Workshop>) {
        deleteAll()
        insertAll(workshops)
    }

    @Query("SELECT * FROM workshops")
    abstract fun getWorkshops(): LiveData<List<Workshop>>

    @Query("DELETE FROM workshops")
    abstract fun deleteAll()

}
