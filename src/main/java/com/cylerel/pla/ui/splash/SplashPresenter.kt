/*
 * Routes the splash screen on auth state: to main when a user exists, to login otherwise, then
 * finishes it. The listener is registered in subscribe and removed in unsubscribe.
 */
package com.cylerel.pla.ui.splash

import android.app.Activity
import com.cylerel.pla.managers.AuthManager
import com.cylerel.pla.models.api.UserDto
import com.cylerel.pla.utils.SystemUtils

class SplashPresenter: SplashContract.Presenter() {

    private val authStateListener: AuthManager.AuthStateListener = object: AuthManager.AuthStateListener {
        override fun onAuthStateChanged(user: UserDto?) {
            // Does nothing unless a view is attached and the Play Services check passes;
            // REQUEST_PLAY_SERVICES is the request code given to that check.
            if (isViewAttached && SystemUtils.arePlayServicesAvailable(viewOrThrow, REQUEST_PLAY_SERVICES)) {
                val view = viewOrThrow
                if (user != null) {
                    view.goToMain()
                }
                else {
                    view.goToLogin()
                }
                view.finish()
            }
        }
    }

    override fun subscribe() {
        AuthManager.addAuthStateListener(authStateListener)
    }

    override fun unsubscribe() {
        AuthManager.removeAuthStateListener(authStateListener)
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int) {
        // The request code is not checked: any RESULT_OK recreates the activity and any other
        // result finishes it.
        val activity = viewOrThrow
        if (resultCode == Activity.RESULT_OK) {
            activity.recreate()
        }
        else {
            activity.finish()
        }
    }

    companion object {
        private const val REQUEST_PLAY_SERVICES = 0
    }

}
