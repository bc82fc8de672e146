/*
 * Room access to config_defaults. It gives observed reads of all rows or of one material, and
 * replaces rows either for the whole table or for one material.
 */
package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylerel.pla.models.database.entities.ConfigDefault

@Dao
abstract class ConfigDefaultDao : BaseDao<ConfigDefault> {
    @Query("SELECT * FROM config_defaults")
    abstract fun getDefaults(): LiveData<List<ConfigDefault>>

    @Query("SELECT * FROM config_defaults WHERE material = :material")
    abstract fun getDefaultsByMaterial(material: Long): LiveData<List<ConfigDefault>>

    @Query("DELETE FROM config_defaults WHERE material = :material")
    abstract fun deleteByMaterial(material: Long)

    @Query("DELETE FROM config_defaults")
    abstract fun deleteAll()

    /**
     * The delete and insert commit together, so a failed insert rolls the delete back. An empty
     * list leaves the table empty.
     */
    @Transaction
    open fun updateData(configDefaults: List<ConfigDefault>) {
        deleteAll()
        insertAll(configDefaults)
    }

    /**
     * Only rows of that material are cleared first. Listed rows of another material are still
     * inserted, replacing rows with the same key.
     */
    @Transaction
    open fun updateDataByMaterial(material: Long, configDefaults: List<ConfigDefault>) {
        deleteByMaterial(material)
        insertAll(configDefaults)
    }
}
