/*
 * Defines the question screen's two halves. The presenter sends questions and loads the history of
 * one category. The fragment shows the category list, the questions and the end of a history load.
 */
package com.cylerel.pla.ui.questions.message

import com.cylerel.pla.models.database.entities.Question
import com.cylerel.pla.models.database.entities.QuestionCategory
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface NewQuestionContract {

    /**
     * The view is a fragment: the presenter scopes its ViewModel to it and observes the database
     * with it as the lifecycle owner.
     */
    abstract class View : BaseFragment<View, Presenter>() {

        internal abstract fun updateQuestionCategory(questionCategories: List<QuestionCategory>)

        internal abstract fun updateQuestions(questions: List<Question>)

        internal abstract fun onFinishLoadingHistory()
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {

        /**
         * Takes the category by its id string together with the question text.
         */
        internal abstract fun sendQuestion(questionCategory: String, text: String)

        /**
         * The fragment always calls setCategoryId just before this, with the newly selected
         * category's id.
         */
        internal abstract fun getQuestionHistorial()

        internal abstract fun setCategoryId(categoryId: String)
    }
}
