/*
 * Room access to config_types: types observed through config_machines, and replacement of the
 * whole table in one transaction.
 */
package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylerel.pla.models.database.entities.ConfigType

@Dao
abstract class ConfigTypeDao : BaseDao<ConfigType> {

    /**
     * Only the types that have a configurator machine are returned.
     */
    @Query("SELECT * FROM config_types WHERE id IN (SELECT type_id FROM config_machines)")
    abstract fun getTypes(): LiveData<List<ConfigType>>

    @Query("DELETE FROM config_types")
    abstract fun deleteAll()

    /**
     * A type with no machine is still stored, but getTypes hides it until a machine references its
     * id.
     */
    @Transaction
    open fun updateData(machineTypes: List<ConfigType>) {
        deleteAll()
        insertAll(machineTypes)
    }
}
