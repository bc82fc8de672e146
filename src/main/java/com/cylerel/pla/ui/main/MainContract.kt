/*
 * Ties the home activity to its presenter, whose only call into that view is goToLogin.
 */
package com.cylerel.pla.ui.main

import com.cylerel.pla.ui.base.BaseActivity
import com.cylerel.pla.ui.base.BasePresenter

interface MainContract {

    abstract class View : BaseActivity<View, Presenter>() {
        internal abstract fun goToLogin()
    }

    abstract class Presenter : BasePresenter<Presenter, View>()
}
