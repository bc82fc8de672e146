/*
 * Pairs a fragment that can show peak suggestions with a presenter that loads them for a
 * planification id. The presenter pushes each result back through refreshPeakSuggestions.
 */
package com.cylerel.pla.ui.application.planifications.output.peaks

import com.cylerel.pla.models.database.entities.PeakSuggestion
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface PeaksContract {

    abstract class View : BaseFragment<View, Presenter>() {
        internal abstract fun refreshPeakSuggestions(peakSuggestions: List<PeakSuggestion>)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {
        internal abstract fun loadPeakSuggestions(planificationId: Long)
    }
}
