/*
 * Drives the peak list. Filter settings go into a PeaksViewModel, whose getPeaks result is
 * observed and passed to the view. Server syncs run as Completables through execute. attach must
 * be called first, because it creates the lateinit viewModel that every other method uses.
 */
package com.cylerel.pla.ui.peaks

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.models.api.PeakDto
import com.cylerel.pla.models.database.entities.Peak
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import timber.log.Timber

class PeaksPresenter : PeaksContract.Presenter() {

    private lateinit var viewModel: PeaksViewModel

    /**
     * Progress is turned on here and turned off when the first non-null list arrives; the attached
     * view must be a Fragment for the cast to succeed.
     */
    override fun attach(view: PeaksContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        getViewOrThrow().showProgress(true)
        viewModel = ViewModelProviders.of(view as Fragment).get(PeaksViewModel::class.java)
    }

    override fun loadPeaks(query: String, isOnlyIso: Boolean, isFav: Boolean) {
        // The query is wrapped in percent signs, so "mont" becomes "%mont%".
        viewModel.setTermFilter(String.format("%%%s%%", query))
        viewModel.setIsoCompareFilter(isOnlyIso)
        viewModel.setFavFilter(isFav)
        viewModel.getPeaks(getViewOrThrow()).observe(getViewOrThrow(), Observer { peaks ->
            if (isViewAttached && peaks != null) {
                getViewOrThrow().updatePeaks(peaks)
                getViewOrThrow().showProgress(false)
            }
        })
    }

    /**
     * If a sync is stored on the ViewModel, it is run again using the ViewModel's showProgress
     * flag.
     */
    override fun subscribe() {
        viewModel.observable?.let {
            execute(it, viewModel.showProgress)
        }
    }

    private fun execute(completable: Completable,
                        showProgress: Boolean,
                        shouldShowToast: Boolean = false,
                        peak: Peak? = null) {
        val disposable = completable.doOnSubscribe {
            if (showProgress) {
                getViewOrThrow().showProgress(true)
            }
        }
                .doOnTerminate {
                    getViewOrThrow().showProgress(false)
                    if (shouldShowToast) {
                        getViewOrThrow().showToast(peak!!)
                    }
                }
                .subscribe(Action { Timber.i("Completed") }, Consumer { error -> getViewOrThrow().showError(error.message) })
        autoDispose(disposable)
    }

    override fun updatePeak(peak: Peak) {
        val peakDto = PeakDto.fromPeak(peak)
        viewModel.observable = SyncManager.getInstance().syncPeakAsync(peakDto)
        execute(viewModel.observable!!, false, true, peak)
    }

    /**
     * The local list is reloaded with the favourite filter off, and then a server sync for the
     * same query starts without a progress indicator.
     */
    override fun searchPeaks(query: String, isOnlyIso: Boolean) {
        loadPeaks(query, isOnlyIso, false)
        viewModel.observable = SyncManager.getInstance().syncPeaksAsync(query)
        execute(viewModel.observable!!, false)
    }
}
