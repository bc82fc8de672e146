/*
 * Holds the signed-in user, loaded from PrefsHelper at startup and saved back on every change, and
 * notifies registered listeners of each change. Sign-in stores the returned user and removes
 * notifications that belong to other users. A successful password update signs the user out.
 * Sign-out clears the user, wipes DataManager and unsubscribes from two messaging topics. The
 * returned Completables deliver their result on the main thread.
 */
package com.cylerel.pla.managers

import android.os.Looper

import com.cylerel.pla.helpers.PrefsHelper
import com.cylerel.pla.managers.network.requests.pla.LoginRequest
import com.cylerel.pla.managers.network.requests.pla.ResetPasswordRequest
import com.cylerel.pla.managers.network.requests.pla.UpdatePasswordRequest
import com.cylerel.pla.models.api.UserDto
import com.cylerel.pla.models.api.request.UpdateBody
import com.cylerel.pla.models.api.request.UserBody
import com.cylerel.pla.utils.FirebaseMessagingUtils
import com.cylerel.pla.utils.FirebaseTopic

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.Serializable

object AuthManager : Serializable {

    var user: UserDto? = PrefsHelper.getUser()
        /**
         * Every assignment persists the user and notifies listeners on the main thread,
         * synchronously when assigned there.
         */
        internal set(value) {
            field = value
            PrefsHelper.setUser(value)
            val notify = Runnable { listeners.forEach { it.onAuthStateChanged(value) } }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                notify.run()
            } else {
                // Off the main thread the notification is posted for later, so listeners receive
                // the value captured here even if the user has changed again since.
                AndroidSchedulers.mainThread().scheduleDirect(notify)
            }
        }

    private val listeners = mutableListOf<AuthStateListener>()

    fun signIn(credentials: UserBody): Completable = ApiClient.execute(LoginRequest(credentials)).doOnNext {
        user = it
        DataManager.getInstance().removeNotificationsIfNotFromUser(it.id)
    }.ignoreElements().observeOn(AndroidSchedulers.mainThread())

    /**
     * user!! is evaluated when this method is called, not when it is subscribed, so it throws at
     * once if nobody is signed in.
     */
    fun updatePassword(currentPassword: String, newPassword: String): Completable = ApiClient.execute(
            UpdatePasswordRequest(user!!.let { UpdateBody(it.id, it.email, currentPassword, newPassword) }))
            .doOnNext { signOut() }.ignoreElements()
            .observeOn(AndroidSchedulers.mainThread())

    fun forgotPassword(email: String): Completable = ApiClient.execute(
            ResetPasswordRequest(email)).ignoreElements()
            .observeOn(AndroidSchedulers.mainThread())

    fun signOut() {
        // Clearing the user first means listeners are notified before DataManager is wiped.
        user = null
        DataManager.getInstance().wipe()
        FirebaseMessagingUtils.unsubscribeFromTopic(FirebaseTopic.ALL)
        FirebaseMessagingUtils.unsubscribeFromTopic(FirebaseTopic.ANDROID)
    }

    fun addAuthStateListener(listener: AuthStateListener) {
        // Duplicate registrations are ignored. A new listener is called immediately with the
        // current user on the caller's thread.
        if (listener !in listeners) {
            listeners.add(listener)
            listener.onAuthStateChanged(user)
        }
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    interface AuthStateListener {
        fun onAuthStateChanged(user: UserDto?)
    }

}
