/*
 * Declares the password change screen: the view shows a credential error or a confirmation, and
 * the presenter sends the current and new password.
 */
package com.cylerel.pla.ui.main.password

import androidx.annotation.StringRes

import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface PasswordContract {

    abstract class View : BaseFragment<View, Presenter>() {

        internal abstract fun showPasswordError(@StringRes resource: Int?)

        internal abstract fun showConfirmation()

    }

    abstract class Presenter : BasePresenter<Presenter, View>() {

        internal abstract fun updatePassword(currentPassword: String, newPassword: String)

    }

}
