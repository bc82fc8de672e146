package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.cylerel.pla.models.database.entities.Phytosanitary

@Dao
abstract class PhytosanitaryDao : BaseDao<Phytosanitary> {
    /**
     * One entry per distinct name, ordered by id.
     */
    @Query("SELECT name FROM phytosanitaries GROUP BY name ORDER BY id")
    abstract fun getPhytosanitaries() : LiveData<List<String>>
}
