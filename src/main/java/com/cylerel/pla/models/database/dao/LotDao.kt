/*
 * Room queries over the lots table, mostly ordered by client (referencia) descending. The LiveData
 * queries emit again after each change to the table. updateData swaps the whole table at once, so
 * observers see either the old lots or the new ones.
 */
package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.models.database.entities.LotWithPlanifications

/**
 * An abstract class, so that updateData can have a body that Room runs inside a transaction.
 */
@Dao
abstract class LotDao : BaseDao<Lot> {

    /**
     * Returns the number of rows removed: 0 for an unknown id, else 1.
     */
    @Query("DELETE FROM lots WHERE id = :id")
    abstract fun deleteById(id: Long): Int

    /**
     * Unlike deleteById, this returns no count.
     */
    @Query("DELETE FROM lots")
    abstract fun deleteAll()

    /**
     * Full replacement inside one transaction.
     */
    @Transaction
    open fun updateData(lots: List<Lot>) {
        // If insertAll fails, the transaction rolls back and the previous lots stay.
        deleteAll()
        insertAll(lots)
    }

    /**
     * Lots with the same referencia come in no set order relative to each other.
     */
    @Query("SELECT * FROM lots ORDER BY referencia DESC")
    abstract fun getLots(): LiveData<List<Lot>>

    /**
     * Every lot with all of its planifications, whatever their status.
     */
    @Transaction
    @Query("SELECT * FROM lots ORDER BY referencia DESC")
    abstract fun getLotsWithDonePlanifications(): LiveData<List<LotWithPlanifications>>

    /**
     * The distinct clients (referencia) of the lots; synchronous.
     */
    @Query("SELECT referencia FROM lots GROUP BY referencia")
    abstract fun getClients(): List<String>

    /**
     * Emits null while no lot has this id.
     */
    @Query("SELECT * FROM lots WHERE id = :id")
    abstract fun getAsyncLotById(id: Long): LiveData<Lot>

    /**
     * name is a LIKE pattern as it stands ("%%" matches every lot).
     */
    @Query("SELECT * FROM lots WHERE name LIKE :name ORDER BY referencia DESC")
    abstract fun getLotsByName(name: String): LiveData<List<Lot>>
}
