/*
 * Pairs the password-reset presenter with its fragment: the fragment hands the entered email to
 * resetPassword, and the presenter replies through goToLogin or showEmailError.
 */
package com.cylerel.pla.ui.login.reset

import androidx.annotation.StringRes

import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface ResetContract {
    abstract class Presenter : BasePresenter<Presenter, View>() {
        internal abstract fun resetPassword(email: String)
    }

    abstract class View : BaseFragment<View, Presenter>() {
        internal abstract fun goToLogin()
        internal abstract fun showEmailError(@StringRes resource: Int?)
    }
}
