/*
 * Drives a screen where the user picks a question category, sends a question and then sees that
 * category's message history. attach must run first, since it binds the fragment-scoped view model
 * and watches the stored category list. Each network Completable is kept in the view model and run
 * through execute. The terminate step of execute hides progress and, after a send, starts the
 * history load for the category that sendQuestion stored.
 */
package com.cylerel.pla.ui.questions.message

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cylerel.pla.extensions.formatToTicketDate
import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.models.api.request.SendQuestionBody
import com.cylerel.pla.models.database.entities.Question
import com.cylerel.pla.models.database.entities.QuestionCategory
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import timber.log.Timber
import java.util.Date

class NewQuestionPresenter : NewQuestionContract.Presenter() {

    private lateinit var viewModel: NewQuestionViewModel
    private lateinit var categoryId: String

    override fun attach(view: NewQuestionContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        viewOrThrow.showProgress(true)
        // The cast throws unless the view is a Fragment; scoping the view model to that fragment
        // keeps its streams across recreation of the screen.
        viewModel = ViewModelProviders.of(view as Fragment).get(NewQuestionViewModel::class.java)
        viewModel.questionCategories.observe(viewOrThrow, Observer<List<QuestionCategory>> {
            if (isViewAttached() && it != null) {
                viewOrThrow.updateQuestionCategory(it)
                viewOrThrow.showProgress(false)
            }
        })
    }

    /**
     * Runs the category sync; the list itself arrives through the observer set in attach, which
     * also hides progress.
     */
    override fun subscribe() {
        viewModel.getCategoriesObservable?.execute()
    }

    private fun Completable.execute(showProgress: Boolean = true,
                                    afterMessageSent: Boolean = false,
                                    afterHistoryRetrieved: Boolean = false) =
            autoDispose(this.doOnSubscribe {
            }.doOnTerminate {
                // doOnTerminate fires on success and on error alike, so a failed send still
                // reloads the history and progress is hidden on either outcome.
                if (afterMessageSent)
                    getQuestionHistorial()
                if (afterHistoryRetrieved)
                    viewOrThrow.onFinishLoadingHistory()
                viewOrThrow.showProgress(false)
            }
                    .subscribe(Action {
                        Timber.i("Completed")
                    }, Consumer {
                        viewOrThrow.showError(it.message)
                    }))

    override fun sendQuestion(questionCategory: String, text: String) {
        // Stored before the send so that the history load, started when the send ends, reads this
        // category.
        setCategoryId(questionCategory)
        val currentDate = Date()
        val bodyRequest = SendQuestionBody(questionCategoryId = questionCategory, message = text, userCreationDate = currentDate.formatToTicketDate())
        viewModel.sendQuestionObservable = SyncManager.getInstance().sendQuestionAsync(bodyRequest)
        viewModel.sendQuestionObservable!!.execute(afterMessageSent = true)
    }

    override fun getQuestionHistorial() {
        viewModel.questions.observe(viewOrThrow, Observer<List<Question>> {
            if (isViewAttached() && it != null) {
                viewOrThrow.updateQuestions(it)
                viewOrThrow.showProgress(false)
            }
        })
        // categoryId is lateinit, so calling this before setCategoryId or sendQuestion throws.
        // The table holds one category's history, so each load starts when the one before it ends
        // (a started request stores its history even when let go), or the category left behind
        // could be stored last and shown in place of this one.
        viewModel.questionHistoryObservable = (viewModel.questionHistoryObservable?.onErrorComplete() ?: Completable.complete())
                .andThen(SyncManager.getInstance().syncQuestionsAsync(categoryId)).cache()
        // cache runs the chain once and replays its end to later subscribers, so the next call's
        // andThen waits on this same run instead of starting it over; onErrorComplete lets a
        // failed earlier load still be followed by this one.
        viewModel.questionHistoryObservable!!.execute(afterHistoryRetrieved = true)
    }

    override fun setCategoryId(categoryId: String) {
        this.categoryId = categoryId
    }

}
