/*
 * Binds the support menu's view and presenter base classes to each other's types.
 */
package com.cylerel.pla.ui.support.menu

import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface MenuContract {
    abstract class View : BaseFragment<View, Presenter>()
    abstract class Presenter : BasePresenter<Presenter, View>()
}
