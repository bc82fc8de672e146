/*
 * Write-only Room access to tutorial_categories that replaces the whole table in one transaction.
 * TutorialDao's getTutorials query reads these rows.
 */
package com.cylerel.pla.models.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylerel.pla.models.database.entities.TutorialCategory

@Dao
abstract class TutorialCategoryDao : BaseDao<TutorialCategory> {

    @Query("DELETE FROM tutorial_categories")
    abstract fun deleteAll()

    @Transaction
    open fun updateData(tutorialCategories: List<TutorialCategory>) {
        deleteAll()
        insertAll(tutorialCategories)
    }
}
