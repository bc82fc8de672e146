/*
 * Shared Room insert and delete operations that every table DAO below inherits.
 */
package com.cylerel.pla.models.database.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy

interface BaseDao<T> {
    /**
     * REPLACE overwrites a row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<T>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: T)

    @Delete
    fun deleteAll(list: List<T>)

    @Delete
    fun delete(entity: T)
}
