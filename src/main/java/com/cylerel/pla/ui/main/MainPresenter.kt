/*
 * Sends the user from the home screen to sign-in when AuthManager reports no user, listening only
 * while the activity is started. The switch itself runs on the UI thread and finishes the home
 * activity.
 */
package com.cylerel.pla.ui.main

import com.cylerel.pla.managers.AuthManager
import com.cylerel.pla.models.api.UserDto

class MainPresenter : MainContract.Presenter() {

    private val authStateListener: AuthManager.AuthStateListener = object : AuthManager.AuthStateListener {
        override fun onAuthStateChanged(user: UserDto?) {
            // A signed-out user (a changed password ends the session) goes back to the sign-in screen.
            if (isViewAttached && user == null) {
                val view = viewOrThrow
                // The sign-out of a password change comes on the network thread.
                view.runOnUiThread {
                    view.goToLogin()
                    // Finishing keeps the signed-out menu out of the back stack.
                    view.finish()
                }
            }
        }
    }

    /**
     * BasePresenter's lifecycle observer registers this on each start and removes it on each stop,
     * so this listener does not act on a sign-out while the activity is stopped.
     */
    override fun subscribe() {
        AuthManager.addAuthStateListener(authStateListener)
    }

    override fun unsubscribe() {
        AuthManager.removeAuthStateListener(authStateListener)
    }
}
