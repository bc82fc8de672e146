/*
 * Room access to the questions table: observe all questions, or swap the table's contents for a
 * new list in one transaction.
 */
package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylerel.pla.models.database.entities.Question

@Dao
abstract class QuestionDao : BaseDao<Question> {

    @Query("SELECT * FROM questions")
    abstract fun getQuestions() : LiveData<List<Question>>

    @Query("DELETE FROM questions")
    abstract fun deleteAll()

    /**
     * Deleting before inserting means an empty list leaves the table empty.
     */
    @Transaction
    open fun updateData(questionList: List<Question>){
        deleteAll()
        insertAll(questionList)
    }
}
