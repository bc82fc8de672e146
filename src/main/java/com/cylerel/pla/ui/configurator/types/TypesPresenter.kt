/*
 * Feeds the types screen from a TypesViewModel. The database list is pushed to the view on every
 * change, and the pending sync is run once and then dropped. attach must run before subscribe,
 * because subscribe reads the viewModel that attach sets.
 */
package com.cylerel.pla.ui.configurator.types

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cylerel.pla.models.database.entities.ConfigType

import io.reactivex.Completable
import io.reactivex.disposables.Disposable

import timber.log.Timber

class TypesPresenter : TypesContract.Presenter() {
    private lateinit var viewModel: TypesViewModel

    override fun attach(view: TypesContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        viewModel = ViewModelProviders.of(view as Fragment).get(TypesViewModel::class.java)
        // Progress stays shown while the list is empty and is hidden as soon as at least one type
        // arrives.
        viewModel.types.observe(viewOrThrow, Observer<List<ConfigType>> { list ->
            if (isViewAttached && list != null) {
                viewOrThrow.also {
                    it.refreshTypes(list)
                    it.showProgress(list.isEmpty())
                }
            }
        })
    }

    override fun subscribe() = subscribeTo(viewModel.observable)

    private fun subscribeTo(observable: Completable?) {
        observable?.let {
            val disposable: Disposable = it.doOnTerminate {
                viewOrThrow.showProgress(false)
                // Clearing the shared Completable means a later subscribe, such as one after a
                // configuration change, finds null and skips the sync.
                viewModel.observable = null
            }.subscribe(
                {
                    Timber.i("Completed")
                },
                {
                    viewOrThrow.showError(it.message)
                })

            autoDispose(disposable)
        }
    }
}
