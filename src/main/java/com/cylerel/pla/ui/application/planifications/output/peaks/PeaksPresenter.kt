/*
 * Connects the peaks view to database-backed suggestions. attach gets the ViewModel, and
 * loadPeakSuggestions observes its LiveData, forwarding each non-null list to the view.
 */
package com.cylerel.pla.ui.application.planifications.output.peaks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

class PeaksPresenter : PeaksContract.Presenter() {

    private lateinit var viewModel: PeaksViewModel

    override fun attach(view: PeaksContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        // Must run before loadPeakSuggestions, or the lateinit viewModel throws. The ViewModel is
        // scoped to the fragment.
        viewModel = ViewModelProviders.of(view).get(PeaksViewModel::class.java)
    }

    override fun loadPeakSuggestions(planificationId: Long) {
        // The fragment is the lifecycle owner, so updates stop when it is destroyed. Each call
        // adds another observer.
        viewModel.getSuggestionsByPlanificationId(planificationId).observe(viewOrThrow,
                Observer { peakSuggestions ->
                    if(isViewAttached() && peakSuggestions != null) {
                        viewOrThrow.refreshPeakSuggestions(peakSuggestions)
                    }
                })
    }
}
