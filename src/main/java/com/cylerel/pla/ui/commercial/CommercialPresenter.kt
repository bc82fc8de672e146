/*
 * Starts a commercial sync when a view attaches and drives the view from it: progress shows while
 * the sync runs, and then either the news, promotions and events lists or the error message reach
 * the view.
 */
package com.cylerel.pla.ui.commercial

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders

import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.models.api.CommercialDto

import io.reactivex.Observable

class CommercialPresenter : CommercialContract.Presenter() {

    private lateinit var viewModel: CommercialViewModel

    override fun attach(view: CommercialContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        // The view must be a Fragment or this cast throws, and the view model is scoped to that
        // fragment.
        viewModel = ViewModelProviders.of(view as Fragment).get(CommercialViewModel::class.java)
        // Each attach replaces any stored observable with a new sync before subscribing.
        viewModel.commercialObservable = SyncManager.getInstance().syncCommercial()
        subscribeTo(viewModel.commercialObservable)
    }

    private fun subscribeTo(commercialObservable: Observable<CommercialDto>?) {
        commercialObservable?.let {
            val disposable = it
                    .doOnSubscribe { _ -> viewOrThrow.showProgress(true) }
                    .doOnTerminate {
                        viewOrThrow.showProgress(false)
                        // Runs after either success or error, so the field is null once no sync is
                        // pending.
                        viewModel.commercialObservable = null
                    }
                    .subscribe({
                        viewOrThrow.populateData(
                                it.news,
                                it.promotions,
                                it.events)
                    }, {
                        viewOrThrow.showError(it.message)
                    })
            autoDispose(disposable)
        }
    }
}
