/*
 * Connects the material group screen to MaterialGroupsViewModel. It forwards the chosen type id,
 * pushes each list from the database to the view, and runs the ViewModel's sync once, showing any
 * error and hiding progress when the sync ends.
 */
package com.cylerel.pla.ui.configurator.materialGroups

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import io.reactivex.Completable

import timber.log.Timber

class MaterialGroupsPresenter: MaterialGroupsContract.Presenter() {

    private lateinit var viewModel: MaterialGroupsViewModel

    override fun attach(view: MaterialGroupsContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        // Scoped to the fragment, so the same ViewModel and its sync state are kept across
        // configuration changes.
        viewModel = ViewModelProviders.of(view).get(MaterialGroupsViewModel::class.java)
        viewModel.materials.observe(viewOrThrow, Observer { materials ->
            if (isViewAttached() && materials != null) {
                with(viewOrThrow) {
                    refreshMaterials(materials)
                    // Progress stays visible while the list is empty and is hidden as soon as any
                    // group arrives.
                    showProgress(materials.isEmpty())
                }
            }
        })
    }

    override fun subscribe() {
        subscribeTo(viewModel.observable)
    }

    private fun subscribeTo(observable: Completable?) {
        observable?.let { completable ->
            val disposable = completable
                .doOnTerminate{
                    viewOrThrow.showProgress(false)
                    // Clearing the ViewModel's Completable means a later subscribe finds null and
                    // does not start the sync again.
                    viewModel.observable = null
                }
                .subscribe({
                    Timber.i("Completed")
                }, {
                    viewOrThrow.showError(it.message)
                })
            autoDispose(disposable)
        }
    }

    override fun setTypeId(typeId: Long) {
        viewModel.setTypeId(typeId)
    }
}
