/*
 * Drives a tutorials list screen from a fragment-scoped TutorialsViewModel. attach must run first,
 * because it creates the lateinit viewModel that loadTutorials and subscribe both read.
 * loadTutorials feeds database rows to the view. subscribe runs the view model's pending sync
 * Completable once, hiding progress and clearing it when it ends.
 */
package com.cylerel.pla.ui.support.tutorials

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import timber.log.Timber

class TutorialsPresenter : TutorialsContract.Presenter() {

    private lateinit var viewModel: TutorialsViewModel

    override fun attach(view: TutorialsContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        viewOrThrow.showProgress(true)
        // The view model is scoped to the fragment, so it survives configuration changes along
        // with its first-load flag and pending sync.
        viewModel = ViewModelProviders.of(view as Fragment).get(TutorialsViewModel::class.java)
    }

    /**
     * load the tutorial entries and set them to the view
     */
    override fun loadTutorials(type: Int) {
        viewModel.setTypeFilter(type)
        viewModel.getTutorials(viewOrThrow).observe(viewOrThrow, Observer { tutorials ->
            if (isViewAttached && tutorials != null) {
                val view = viewOrThrow
                view.refreshCategories(tutorials)
                // Progress stays visible only while the first result is empty, for example when
                // the sync has not yet filled the database.
                view.showProgress(viewModel.isFirstLoad &&  tutorials.isEmpty())
                viewModel.isFirstLoad = false
            }
        })
    }

    override fun subscribe() {
        subscribeTo(viewModel.observable)
    }

    private fun subscribeTo(observable: Completable?) {
        if (observable != null) {
            val disposable = observable
                    .doOnTerminate {viewOrThrow.showProgress(false)
                    // Clearing the Completable means a later subscribe on the same view model
                    // skips the sync instead of repeating it.
                    viewModel.observable = null
                    }
                    .subscribe(Action { Timber.i("Completed") }, Consumer { viewOrThrow.showError(it.message) })
            autoDispose(disposable)
        }
    }
}
