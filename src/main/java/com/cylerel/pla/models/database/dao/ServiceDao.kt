/*
 * Room access to the service table: observe all services, or replace every row in one transaction,
 * where a failed insert restores the previous set.
 */
package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylerel.pla.models.database.entities.Service

@Dao
abstract class ServiceDao : BaseDao<Service> {

    @Query("SELECT * FROM service")
    abstract fun getServices() : LiveData<List<Service>>

    @Query("DELETE FROM service")
    abstract fun deleteAll()

    @Transaction
    open fun updateData(services: List<Service>) {
        deleteAll()
        insertAll(services)
    }
}
