package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.cylerel.pla.models.database.entities.Phytosanitary

@Dao
abstract class PhytosanitaryDao : BaseDao<Phytosanitary> {
    /**
     * Every stored name; a name is the key, so each appears once.
     */
    @Query("SELECT name FROM phytosanitary")
    abstract fun getPhytosanitaries() : LiveData<MutableList<String>>
}
