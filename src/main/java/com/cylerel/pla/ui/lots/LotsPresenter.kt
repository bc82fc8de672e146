/*
 * Drives the lots screen from a LotListViewModel obtained in attach, so attach must run before any
 * other call. Loading sets a name filter and observes the view model's lot list, pushing each
 * non-null list to the view and hiding progress. Deletion stores the pending Completable and its
 * progress flag on the view model; subscribe runs any stored operation, and a successful run
 * clears it.
 */
package com.cylerel.pla.ui.lots

import android.annotation.SuppressLint

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.models.database.entities.Lot

import io.reactivex.Completable

import timber.log.Timber

/**
 * This class will manipulate the lots list logic.
 */
class LotsPresenter : LotsContract.Presenter() {

    private lateinit var viewModel: LotListViewModel

    override fun attach(view: LotsContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        viewOrThrow.showProgress(true)
        viewModel = ViewModelProviders.of(view as FragmentActivity).get(LotListViewModel::class.java)
    }

    @SuppressLint("CheckResult")
    override fun loadLots(lotName: String) {
        // Surrounds the name with % characters, so the empty name from showAlreadyPopulatedLots
        // yields "%%".
        viewModel.setLotNameFilter("%$lotName%")

        viewModel.lotList.observe(viewOrThrow, Observer<List<Lot>?> {
            if (isViewAttached && it != null) {
                viewOrThrow.apply {
                    updateLots(it)
                    showProgress(false)
                }
            }
        })
    }

    override fun subscribe() {
        viewModel.let {
            it.observable?.let { observable ->
                execute(observable, it.showProgress)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun execute(completable: Completable, showProgress: Boolean) {
        // doOnTerminate hides progress after both success and error, while doOnSubscribe shows it
        // only when the flag is set.
        autoDispose(completable
                .doOnSubscribe { if (showProgress) viewOrThrow.showProgress(true) }
                .doOnTerminate { viewOrThrow.showProgress(false) }
                .subscribe({
                    // Cleared only on success, so after an error the operation stays stored and a
                    // later subscribe runs it again.
                    viewModel.observable = null
                    Timber.i("Completed")
                }, { error ->
                    viewOrThrow.showError(error.message)
                }))
    }

    @SuppressLint("CheckResult")
    override fun deleteLot(lot: Lot) {
        viewModel.apply {
            // Kept on the view model rather than the presenter so subscribe can find it if the
            // activity is recreated before it finishes.
            observable = SyncManager.getInstance().removeLot(lot)
            showProgress = true
            execute(observable!!, showProgress)
        }
    }

    override fun loadFilteredLot(lotName: String) {
        loadLots(lotName)
    }

    override fun showAlreadyPopulatedLots() {
        loadFilteredLot("")
    }

}
