/*
 * Room access to config_machines. It gives observed reads of all machines or of one type and
 * material group, a one-shot joined lookup by id, and replacement of the whole table.
 */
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
    @Query("SELECT * FROM config_machines")
    abstract fun getMachines(): LiveData<List<ConfigMachine>>

    /**
     * Runs synchronously, unlike the LiveData reads. The inner join returns null for an unknown id
     * and also for a machine whose type_id has no config_types row.
     */
    @Transaction
    @Query("SELECT t1.denomination AS machine_name, t1.image_url AS machine_image, t2.description AS machine_type FROM config_machines t1 INNER JOIN config_types t2 ON t1.type_id = t2.id WHERE t1.id = :id")
    abstract fun getMachineById(id: Long) : MachineWithType?

    @Query("SELECT * FROM config_machines WHERE type_id = :typeId AND material_group_id = :materialGroupId")
    abstract fun getMachinesByTypeAndMaterialGroup(typeId: Long, materialGroupId: String): LiveData<List<ConfigMachine>>

    @Query("DELETE FROM config_machines")
    abstract fun deleteAll()

    /**
     * Clearing first drops machines missing from the list. A failed insert rolls the clear back.
     */
    @Transaction
    open fun updateData(machines: List<ConfigMachine>) {
        deleteAll()
        insertAll(machines)
    }
}
