/*
 * Room access to manuals: an observed list of all rows, and transactional replacement of the whole
 * table, so manuals missing from the new list are dropped.
 */
package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylerel.pla.models.database.entities.Manual

@Dao
abstract class ManualDao : BaseDao<Manual> {

    @Query("SELECT * FROM manuals")
    abstract fun getManuals(): LiveData<List<Manual>>

    @Query("DELETE FROM manuals")
    abstract fun deleteAll()

    @Transaction
    open fun updateData(manuals: List<Manual>) {
        deleteAll()
        insertAll(manuals)
    }
}
