package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylerel.pla.models.database.entities.ConfigType

@Dao
abstract class ConfigTypeDao : BaseDao<ConfigType> {

    /**
     * Types with hasMachines = 0 are never returned.
     */
    @Query("SELECT * FROM config_type WHERE hasMachines=1")
    abstract fun getTypes(): LiveData<List<ConfigType>>

    @Query("DELETE FROM config_type")
    abstract fun deleteAll()

    /**
     * Full replacement inside one transaction.
     */
    @Transaction
    open fun updateData(machineTypes: List<ConfigType>) {
        deleteAll()
        insertAll(machineTypes)
    }
}
