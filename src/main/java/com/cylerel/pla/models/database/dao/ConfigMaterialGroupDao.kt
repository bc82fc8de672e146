package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylerel.pla.models.database.entities.ConfigMaterialGroup

@Dao
abstract class ConfigMaterialGroupDao : BaseDao<ConfigMaterialGroup> {
    /**
     * Returns only groups of the given type; other types are not included.
     */
    @Query("SELECT * FROM config_material_group WHERE type = :type")
    abstract fun getMaterialsByType(type: Long): LiveData<List<ConfigMaterialGroup>>

    @Query("DELETE FROM config_material_group")
    abstract fun deleteAll()

    /**
     * Full replacement inside one transaction.
     */
    @Transaction
    open fun updateData(materialGroups: List<ConfigMaterialGroup>) {
        deleteAll()
        insertAll(materialGroups)
    }
}
