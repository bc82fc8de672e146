package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.cylerel.pla.models.database.entities.Peak

@Dao
abstract class PeakDao: BaseDao<Peak> {
    @Query("SELECT * FROM peaks")
    abstract fun getPeaks(): LiveData<List<Peak>>

    /**
     * Both terms are prefix matches (term on the model, isoCompare on the colour code template);
     * fav lists the accepted favourite values, so passing both true and false disables that filter.
     */
    @Query("SELECT * FROM peaks WHERE ((model LIKE :term || '%') AND (color_code_template LIKE :isoCompare || '%')) AND favourite IN (:fav)")
    abstract fun getPeaks(term: String, isoCompare: String, fav: List<Boolean>): LiveData<List<Peak>>
}
