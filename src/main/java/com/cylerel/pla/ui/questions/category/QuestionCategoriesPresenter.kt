/*
 * Links the categories screen to its ViewModel and to a sync run. attach must run before
 * getCategories, because viewModel is lateinit and is only set there. getCategories passes each
 * non-null list from the database LiveData to the view and hides progress. It then starts
 * syncQuestionCategoryAsync, whose subscription is handed to autoDispose.
 */
package com.cylerel.pla.ui.questions.category

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cylerel.pla.managers.SyncManager

import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import timber.log.Timber

class QuestionCategoriesPresenter : QuestionCategoriesContract.Presenter(){

    private lateinit var viewModel: QuestionCategoriesViewModel

    override fun attach(view: QuestionCategoriesContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        viewOrThrow.showProgress(true)
        // The view is cast to FragmentActivity, so the ViewModel is scoped to the activity and
        // survives configuration changes.
        viewModel = ViewModelProviders.of(view as FragmentActivity).get(QuestionCategoriesViewModel::class.java)
    }

    override fun getCategories() {
        // The view is also the LifecycleOwner, so updates stop when the activity's lifecycle ends.
        viewModel.questionCategories.observe(viewOrThrow, Observer{
            if (isViewAttached && it != null) {
                val view = viewOrThrow
                view.updateQuestionCategories(it)
                view.showProgress(false)
            }
        })

        // The new Completable is stored in the ViewModel before it is subscribed.
        viewModel.getCategoriesObservable = SyncManager.getInstance().syncQuestionCategoryAsync()
        viewModel.getCategoriesObservable!!.execute(true)
    }

    private fun Completable.execute(showProgress: Boolean) {
        // Progress is shown on subscribe when showProgress is true and hidden on termination,
        // whether the sync succeeds or fails. An error's message goes to showError.
        autoDispose(
            this.doOnSubscribe {
                if (showProgress) {
                    viewOrThrow.showProgress(true)
                }
            }
                .doOnTerminate {
                    viewOrThrow.showProgress(false)
                }
                .subscribe(Action {
                    Timber.i("Completed")
                }, Consumer {
                    viewOrThrow.showError(it.message)
                })
        )
    }
}
