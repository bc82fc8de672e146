/*
 * Holds the question screen's database streams and network Completables so they outlive the
 * fragment that uses them.
 */
package com.cylerel.pla.ui.questions.message

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.Question
import com.cylerel.pla.models.database.entities.QuestionCategory
import io.reactivex.Completable

class NewQuestionViewModel : ViewModel() {

    var questionCategories: LiveData<List<QuestionCategory>> =
            AppDatabase.getInstance().questionCategoryDao().getQuestionCategories()

    var questions: LiveData<List<Question>> = AppDatabase.getInstance().questionDao().getQuestions()

    var getCategoriesObservable: Completable? = SyncManager.getInstance().syncQuestionCategoryAsync()
    var sendQuestionObservable: Completable? = null
    /**
     * Null until the first history load; the presenter then chains each load onto the previous
     * one.
     */
    var questionHistoryObservable: Completable? = null

}
