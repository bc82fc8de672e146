/*
 * Declares the two abstract bases that connect the peak list screen to its presenter. Each is
 * typed against the other through BaseFragment and BasePresenter. The View receives lists, search
 * resets and favourite toasts, and the Presenter loads, searches and updates peaks.
 */
package com.cylerel.pla.ui.peaks

import com.cylerel.pla.models.database.entities.Peak
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface PeaksContract {

    abstract class View : BaseFragment<View, Presenter>() {

        internal abstract fun updatePeaks(peaks: List<Peak>)

        internal abstract fun resetSearch()

        internal abstract fun loadListOfPeaks()

        abstract fun showToast(peak: Peak)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {

        internal abstract fun loadPeaks(query: String, isOnlyIso: Boolean, isFav: Boolean)

        internal abstract fun updatePeak(peak: Peak)

        internal abstract fun searchPeaks(query: String, isOnlyIso: Boolean)
    }
}
