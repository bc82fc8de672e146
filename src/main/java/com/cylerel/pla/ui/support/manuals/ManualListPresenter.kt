/*
 * Runs the manuals sync Completable held by the view model and shows progress on the view while it
 * runs. attach must run before subscribe, because subscribe reads the lateinit viewModel. Errors
 * are passed to the view's showError.
 */
package com.cylerel.pla.ui.support.manuals

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders

import io.reactivex.Completable

import timber.log.Timber

class ManualListPresenter : ManualListContract.Presenter() {
    private lateinit var viewModel: ManualListViewModel

    override fun attach(view: ManualListContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        getViewOrThrow().showProgress(true)
        viewModel = ViewModelProviders.of(view).get(ManualListViewModel::class.java)
    }

    override fun subscribe() {
        subscribeTo(viewModel.observable)
    }

    private fun subscribeTo(observable: Completable?) {
        if (observable != null) {
            autoDispose(observable
                    .doOnTerminate {
                        getViewOrThrow().showProgress(false)
                        // Clearing the Completable after it completes or fails means a later
                        // subscribe on the same view model starts nothing.
                        viewModel.observable = null
                    }.subscribe({
                        Timber.i("Completed")
                    }) { throwable ->
                        getViewOrThrow().showError(throwable.message)
                    })
        }
    }
}
