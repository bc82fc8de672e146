/*
 * Pairs the next-events view and presenter so each base class is typed against the other.
 */
package com.cylerel.pla.ui.commercial.events

import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface CommercialNextEventsContract {
    abstract class View : BaseFragment<View, Presenter>()
    abstract class Presenter : BasePresenter<Presenter, View>()
}
