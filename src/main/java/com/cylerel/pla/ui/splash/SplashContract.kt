/*
 * Pairs the splash view and presenter as abstract base classes typed to each other, fixing the
 * navigation and result-handling calls between them.
 */
package com.cylerel.pla.ui.splash

import com.cylerel.pla.ui.base.BaseActivity
import com.cylerel.pla.ui.base.BasePresenter

interface SplashContract {

    abstract class View: BaseActivity<View, Presenter>() {
        internal abstract fun goToMain()
        internal abstract fun goToLogin()
    }

    abstract class Presenter: BasePresenter<Presenter, View>() {
        internal abstract fun handleActivityResult(requestCode: Int, resultCode: Int)
    }

}
