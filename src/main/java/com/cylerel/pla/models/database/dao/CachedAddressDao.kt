/*
 * Room queries that read and clear the cached address table. Writing rows is left to the BaseDao
 * it extends.
 */
package com.cylerel.pla.models.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.cylerel.pla.models.database.entities.CachedAddress

/**
 * Synchronous: DataManager calls it on its disk executor.
 */
@Dao
abstract class CachedAddressDao : BaseDao<CachedAddress> {

    /**
     * Addresses whose name or first line contains the term, case-insensitively for ASCII letters.
     */
    @Query("SELECT * FROM cached_addresses WHERE feature_name LIKE '%' || :term || '%' OR address_line LIKE '%' || :term || '%'")
    abstract fun getCachedAddressesByString(term: String): List<CachedAddress>

    /**
     * There is no ORDER BY, so rows come in whatever order SQLite returns them.
     */
    @Query("SELECT * FROM cached_addresses")
    abstract fun getCachedAddresses(): List<CachedAddress>

    /**
     * Empties the table, so later searches find nothing until new addresses are stored.
     */
    @Query("DELETE FROM cached_addresses")
    abstract fun deleteAll()
}
