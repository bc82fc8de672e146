/*
 * Keeps the categories screen's state across configuration changes. It holds the LiveData queried
 * at construction and the latest sync Completable, which the presenter sets.
 */
package com.cylerel.pla.ui.questions.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.QuestionCategory

import io.reactivex.Completable

class QuestionCategoriesViewModel: ViewModel() {

    var questionCategories: LiveData<List<QuestionCategory>> = AppDatabase.getInstance().questionCategoryDao().getQuestionCategories()

    /**
     * This stays null until the presenter's getCategories assigns it.
     */
    var getCategoriesObservable:Completable? = null
    var showProgress = false
}
