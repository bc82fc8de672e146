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
     * The categories holding a tutorial of one of the typeFilter types, each with all of its
     * tutorials.
     */
    @Transaction
    @Query("SELECT * FROM tutorial_categories WHERE id IN (SELECT categoryId FROM tutorials WHERE type IN (:typeFilter))")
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
