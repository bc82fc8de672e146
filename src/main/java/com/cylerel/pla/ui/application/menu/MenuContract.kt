/*
 * Pairs an abstract menu view fragment with its presenter, each base class parameterised by the
 * other.
 */
package com.cylerel.pla.ui.application.menu

import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface MenuContract {
    abstract class View : BaseFragment<View, Presenter>()

    abstract class Presenter : BasePresenter<Presenter, View>()
}
