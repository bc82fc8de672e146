/*
 * Declares the two sides of the configurator wizard: the view shows a step's fragment by tag and
 * sets its title, and the presenter tracks which step of the flow is active.
 */
package com.cylerel.pla.ui.configurator

import com.cylerel.pla.ui.base.BaseActivity
import com.cylerel.pla.ui.base.BasePresenter

interface ConfiguratorNavContract {
    abstract class View : BaseActivity<View, Presenter>() {
        internal abstract fun loadFragment(currentTag: String)
        internal abstract fun setToolbarTitle(tag: String)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {
        internal abstract fun prepareDefaultFragment()
        internal abstract fun prepareFlow(currentTag: String)
        internal abstract fun nextStep()
        internal abstract fun previousStep()
    }
}
