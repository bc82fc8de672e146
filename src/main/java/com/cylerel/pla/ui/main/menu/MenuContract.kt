/*
 * Declares the menu screen's view and presenter pair, where the presenter supplies a version
 * label.
 */
package com.cylerel.pla.ui.main.menu

import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface MenuContract {

    abstract class View : BaseFragment<View, Presenter>() {

    }

    abstract class Presenter : BasePresenter<Presenter, View>() {

        internal abstract fun getVersionName(): String

    }

}
