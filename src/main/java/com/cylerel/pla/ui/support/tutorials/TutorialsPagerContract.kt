/*
 * Ties the pager presenter and fragment base types to each other.
 */
package com.cylerel.pla.ui.support.tutorials

import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface TutorialsPagerContract {

    abstract class Presenter : BasePresenter<Presenter, View>()

    abstract class View : BaseFragment<View, Presenter>()
}
