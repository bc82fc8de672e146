/*
 * Pairs an activity-based View that receives category lists with a Presenter asked to load them.
 * Each class refers to the other as its type parameter.
 */
package com.cylerel.pla.ui.questions.category

import com.cylerel.pla.models.database.entities.QuestionCategory
import com.cylerel.pla.ui.base.BaseActivity
import com.cylerel.pla.ui.base.BasePresenter

interface QuestionCategoriesContract {

    abstract class View : BaseActivity<View, Presenter>() {
        internal abstract fun updateQuestionCategories(questionCategories: List<QuestionCategory>)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {
        internal abstract fun getCategories()
    }
}
