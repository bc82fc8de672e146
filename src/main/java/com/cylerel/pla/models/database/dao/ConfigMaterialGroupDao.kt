/*
 * Room access to material_groups: groups observed through config_machines by type, and
 * transactional replacement of the whole table.
 */
package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylerel.pla.models.database.entities.ConfigMaterialGroup

@Dao
abstract class ConfigMaterialGroupDao : BaseDao<ConfigMaterialGroup> {
    /**
     * Returns only the groups that hold a configurator machine of the given type.
     */
    @Query("SELECT * FROM material_groups WHERE id IN (SELECT material_group_id FROM config_machines WHERE type_id = :type)")
    abstract fun getMaterialsByType(type: Long): LiveData<List<ConfigMaterialGroup>>

    @Query("DELETE FROM material_groups")
    abstract fun deleteAll()

    /**
     * Groups absent from materialGroups disappear. The transaction rolls the clear back if the
     * insert fails.
     */
    @Transaction
    open fun updateData(materialGroups: List<ConfigMaterialGroup>) {
        deleteAll()
        insertAll(materialGroups)
    }
}
