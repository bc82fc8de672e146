/*
 * Selects the sign-in screen as the first fragment on a fresh start.
 */
package com.cylerel.pla.ui.login

class LoginNavPresenter : LoginNavContract.Presenter() {

    override fun prepareDefaultFragment() {
        viewOrThrow.loadFragment(LoginNavActivity.TAG_LOGIN)
    }

}
