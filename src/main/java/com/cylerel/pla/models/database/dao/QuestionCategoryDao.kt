package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylerel.pla.models.database.entities.QuestionCategory

@Dao
abstract class QuestionCategoryDao: BaseDao<QuestionCategory> {

    @Query("SELECT * FROM question_categories")
    abstract fun getQuestionCategories() : LiveData<List<QuestionCategory>>

    @Query("DELETE FROM question_categories")
    abstract fun deleteAll()

    /**
     * Full replacement inside one transaction.
     */
    @Transaction
    open fun updateData(questionCategoryList: List<QuestionCategory>) {
        deleteAll()
        insertAll(questionCategoryList)
    }
}
