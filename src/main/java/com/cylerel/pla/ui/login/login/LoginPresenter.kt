/*
 * Validates the sign-in input, fetches the instance token, then signs in and moves the view
 * through progress, errors and navigation. The pending sign-in Completable is kept in a
 * LoginViewModel scoped to the view. When the view returns after recreation, subscribe passes that
 * stored Completable to execute again. The stored value is cleared once the sign-in finishes.
 */
package com.cylerel.pla.ui.login.login

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import com.cylerel.pla.R
import com.cylerel.pla.extensions.isValidEmail
import com.cylerel.pla.helpers.exceptions.GenericHttpException
import com.cylerel.pla.managers.AuthManager
import com.cylerel.pla.models.api.request.UserBody
import com.cylerel.pla.utils.FirebaseMessagingUtils
import com.cylerel.pla.utils.FirebaseTopic
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.Completable

class LoginPresenter : LoginContract.Presenter() {

    private lateinit var viewModel: LoginViewModel

    override fun attach(view: LoginContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        // The view model is scoped to the view, so it survives configuration changes that recreate
        // the view.
        viewModel = ViewModelProviders.of(view).get(LoginViewModel::class.java)
    }

    override fun subscribe() {
        viewModel.observable?.let { execute(it) }
    }

    fun execute(completable: Completable) {
        // Captured once, so every callback of this request addresses the view that was present
        // when execute started.
        val view = viewOrThrow
        val disposable = completable
                .doOnSubscribe { view.showProgress(true) }
                .doOnTerminate {
                    view.showProgress(false)
                    // Runs on both success and error, so a finished sign-in is not run again by
                    // subscribe.
                    viewModel.observable = null
                }
                .subscribe({
                    // On success the device joins both messaging topics before it leaves for the
                    // main screen.
                    FirebaseMessagingUtils.subscribeToTopic(FirebaseTopic.ALL)
                    FirebaseMessagingUtils.subscribeToTopic(FirebaseTopic.ANDROID)
                    view.goToMain()
                }, { e ->
                    when (e) {
                        is GenericHttpException -> view.showError(R.string.error_login_400)
                        else -> view.showError(e.message)
                    }
                })
        autoDispose(disposable)
    }

    override fun doLogin(email: String, password: String) {
        with(viewModel) {
            if (isFormValid(email, password)) {
                // Sign-in waits for the instance token; if that lookup fails, an error is shown.
                FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { result ->
                    val token = result.token
                    // Storing the Completable before executing it lets subscribe resume it if the
                    // view is recreated mid-request.
                    observable = AuthManager.signIn(UserBody(email, password, token))
                    execute(observable!!)
                }.addOnFailureListener { e ->
                    viewOrThrow.showError(e.message)
                }
            }
        }
    }

    /**
     * Clears both errors, then checks both fields, so both messages can show at once. Example: a
     * valid email with a blank password sets isValid to true, then back to false, and only the
     * password error is shown.
     */
    private fun isFormValid(email: String, password: String): Boolean {
        val view = viewOrThrow
        view.showEmailError(null)
        view.showPasswordError(null)
        var isValid = false
        when {
            email.isBlank() -> view.showEmailError(R.string.login_email_required)
            !email.isValidEmail() -> view.showEmailError(R.string.error_email)
            else -> isValid = true
        }
        if (password.isBlank()) {
            view.showPasswordError(R.string.login_password_required)
            isValid = false
        }
        return isValid
    }

}
