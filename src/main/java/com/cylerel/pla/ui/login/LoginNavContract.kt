/*
 * Declares the contract between the login host activity and its presenter: the navigation calls
 * the view performs and the default-fragment request the presenter issues.
 */
package com.cylerel.pla.ui.login

import com.cylerel.pla.ui.base.BaseActivity
import com.cylerel.pla.ui.base.BasePresenter

interface LoginNavContract {

    abstract class View : BaseActivity<View, Presenter>() {

        internal abstract fun goToMain()

        internal abstract fun loadFragment(tag: String)

        internal abstract fun goToResetPassword()

    }

    abstract class Presenter : BasePresenter<Presenter, View>() {

        internal abstract fun prepareDefaultFragment()

    }

}
