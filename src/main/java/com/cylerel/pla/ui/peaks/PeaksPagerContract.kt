/*
 * Declares the pager screen's view, which accepts a search query or a reset, and a presenter with
 * no methods of its own.
 */
package com.cylerel.pla.ui.peaks

import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface PeaksPagerContract {

    abstract class View : BaseFragment<View, Presenter>() {

        internal abstract fun searchPeaks(query: String)

        internal abstract fun resetSearch()
    }

    abstract class Presenter : BasePresenter<Presenter, View>()
}
