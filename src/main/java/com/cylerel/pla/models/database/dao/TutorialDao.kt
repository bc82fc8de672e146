package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylerel.pla.models.database.entities.CategoryWithTutorials
import com.cylerel.pla.models.database.entities.Tutorial

@Dao
abstract class TutorialDao : BaseDao<Tutorial> {
    /**
     * The query returns all categories; typeFilter is not referenced in the SQL.
     */
    @Transaction
    @Query("SELECT * FROM tutorial_categories")
    abstract fun getTutorials(typeFilter: List<Int>) : LiveData<List<CategoryWithTutorials>>

    @Query("DELETE FROM tutorials")
    abstract fun deleteAll()

    /**
     * Full replacement inside one transaction.
     */
    @Transaction
    open fun updateData(tutorials: List<Tutorial>) {
        deleteAll()
        insertAll(tutorials)
    }
}
