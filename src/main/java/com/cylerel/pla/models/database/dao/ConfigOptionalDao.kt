/*
 * Room access to config_optional rows grouped by material. It gives observed reads split by the
 * type flag, lookups by id, and replacement for the whole table or for one material.
 */
package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylerel.pla.models.database.entities.ConfigOptional

@Dao
abstract class ConfigOptionalDao : BaseDao<ConfigOptional> {
    /**
     * Rows with type 1 come from this query and rows with type 0 from the next one. Any other type
     * value matches neither.
     */
    @Query("SELECT * FROM config_optional WHERE type=1 AND materialGroupId=:material")
    abstract fun getRequiredOptionalsByMaterial(material: Long): LiveData<List<ConfigOptional>>

    @Query("SELECT * FROM config_optional WHERE type=0 AND materialGroupId=:material")
    abstract fun getFreeOptionalsByMaterial(material:Long): LiveData<List<ConfigOptional>>

    /**
     * An empty ids list matches no rows.
     */
    @Query("SELECT * FROM config_optional WHERE id IN (:ids)")
    abstract fun getOptionalsByIds(ids: List<Long>): LiveData<List<ConfigOptional>>

    /**
     * Runs synchronously. Descriptions come in the table's order, not the order of ids, and a
     * repeated id adds no extra row.
     */
    @Query("SELECT description FROM config_optional WHERE id IN (:ids)")
    abstract fun getOptionalsDescriptionByIds(ids: List<Long>) : List<String>

    @Query("DELETE FROM config_optional")
    abstract fun deleteAll()

    @Query("DELETE FROM config_optional WHERE materialGroupId = :material")
    abstract fun deleteByMaterial(material: Long)

    @Transaction
    open fun updateData(required: List<ConfigOptional>) {
        deleteAll()
        insertAll(required)
    }

    /**
     * Only that material's rows are cleared before inserting, so other materials keep theirs.
     */
    @Transaction
    open fun updateDataByMaterial(material: Long, required: List<ConfigOptional>) {
        deleteByMaterial(material)
        insertAll(required)
    }
}
