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

    /** The ids of the questions and answers that the device holds, in a history or as a category's last. */
    @Query("SELECT id FROM questions UNION SELECT last_question_id FROM question_categories WHERE last_question_id IS NOT NULL")
    abstract fun getHeldQuestionIds(): List<Long>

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
