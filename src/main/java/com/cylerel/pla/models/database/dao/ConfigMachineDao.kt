package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylerel.pla.models.database.entities.ConfigMachine
import com.cylerel.pla.models.database.entities.MachineWithType

@Dao
abstract class ConfigMachineDao : BaseDao<ConfigMachine> {

    @Transaction
    @Query("SELECT * FROM config_machine")
    abstract fun getMachines(): LiveData<List<ConfigMachine>>

    @Transaction
    @Query("SELECT * FROM config_machine WHERE id = :id")
    abstract fun getMachineById(id: Long) : MachineWithType?

    @Query("SELECT * FROM config_machine WHERE type_id = :typeId AND materials LIKE '%' || :materialGroupId || '%'")
    abstract fun getMachinesByTypeAndMaterialGroup(typeId: Long, materialGroupId: String): LiveData<List<ConfigMachine>>

    @Query("DELETE FROM config_machine")
    abstract fun deleteAll()

    /**
     * Clears the table and inserts the new list in a single transaction.
     */
    @Transaction
    open fun updateData(machines: List<ConfigMachine>) {
        deleteAll()
        insertAll(machines)
    }
}
