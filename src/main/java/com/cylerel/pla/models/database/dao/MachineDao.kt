/*
 * Room access to the machines table. It gives observed reads of all machines, by id or by chassis,
 * a name update and full replacement.
 */
package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylerel.pla.models.database.entities.Machine

@Dao
abstract class MachineDao : BaseDao<Machine> {
    @Transaction
    @Query("SELECT * FROM machines")
    abstract fun getMachines(): LiveData<List<Machine>>

    @Query("SELECT * FROM machines WHERE id = :id")
    abstract fun getMachineById(id: Long): LiveData<Machine>

    @Query("DELETE FROM machines")
    abstract fun deleteAll()

    /**
     * The LiveData holds null while no machine has this chassis.
     */
    @Query("SELECT * FROM machines WHERE chassis = :chassis")
    abstract fun getMachineByChassis(chassis: String): LiveData<Machine?>

    /**
     * Writes the name into the description column. An unknown machineId changes nothing.
     */
    @Query("UPDATE machines SET description = :name WHERE id = :machineId")
    abstract fun updateName(machineId: Long, name: String)

    /**
     * Clearing first drops machines missing from the list. Both steps commit or roll back
     * together.
     */
    @Transaction
    open fun updateData(machines: List<Machine>) {
        deleteAll()
        insertAll(machines)
    }
}
