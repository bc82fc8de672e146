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
     * Both terms are prefix matches; fav lists the accepted isFavourite values, so passing both
     * true and false disables that filter.
     */
    @Query("SELECT * FROM peaks WHERE ((lote_nombre LIKE :term || '%') OR (nombre LIKE :isoCompare || '%')) AND isFavourite IN (:fav)")
    abstract fun getPeaks(term: String, isoCompare: String, fav: List<Boolean>): LiveData<List<Peak>>
}
