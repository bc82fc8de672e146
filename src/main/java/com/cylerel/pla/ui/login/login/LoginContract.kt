/*
 * Declares the sign-in screen's contract: the presenter validates and submits the credentials, and
 * the view shows errors for each field and moves on to the main screen.
 */
package com.cylerel.pla.ui.login.login

import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface LoginContract {

    abstract class View : BaseFragment<LoginContract.View, LoginContract.Presenter>() {

        /**
         * LoginPresenter passes null to reset a field's error before it validates the input again.
         */
        internal abstract fun showEmailError(resource: Int?)

        internal abstract fun showPasswordError(resource: Int?)

        internal abstract fun goToMain()

    }

    abstract class Presenter : BasePresenter<LoginContract.Presenter, LoginContract.View>() {

        internal abstract fun doLogin(email: String, password: String)

    }

}
