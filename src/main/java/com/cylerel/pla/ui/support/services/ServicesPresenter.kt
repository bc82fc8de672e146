/*
 * Connects the services screen to ServicesViewModel. attach observes the stored services and
 * pushes each list to the view, and subscribe runs the pending sync Completable. attach must come
 * first, since subscribe reads viewModel.
 */
package com.cylerel.pla.ui.support.services

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import io.reactivex.Completable
import timber.log.Timber

internal class ServicesPresenter : ServicesContract.Presenter() {

    private lateinit var viewModel: ServicesViewModel

    override fun attach(view: ServicesContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        viewModel = ViewModelProviders.of(view).get(ServicesViewModel::class.java)
        viewModel.services.observe(viewOrThrow, Observer { services ->
            if (isViewAttached && services != null) {
                viewOrThrow.apply {
                    refreshServices(services)
                    // Progress stays visible while the list is empty and is hidden once rows
                    // arrive.
                    showProgress(services.isEmpty())
                }
            }
        })
    }

    override fun subscribe() {
        subscribeTo(viewModel.observable)
    }

    private fun subscribeTo(observable: Completable?) {
        observable?.apply {
            val disposable = doOnTerminate {
                viewOrThrow.showProgress(false)
                // Clearing the stored Completable when it ends means a later subscribe finds null
                // and does not run the sync again.
                viewModel.observable = null
            }.subscribe({ Timber.i("Completed") }, { error ->
                viewOrThrow.showError(error.message)
            })
            autoDispose(disposable)
        }
    }
}
