/*
 * Drives the password reset. resetPassword validates the email, stores the Completable from
 * AuthManager.forgotPassword in ResetViewModel and subscribes to it. Because the Completable lives
 * in the view model, subscribe picks up a request still pending after the fragment is recreated,
 * and termination sets it to null so a finished request is not subscribed again. An HTTP 400 is
 * shown as an email error, and any other failure goes to showError. attach must run before
 * subscribe or resetPassword, since both read viewModel.
 */
package com.cylerel.pla.ui.login.reset

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders

import com.cylerel.pla.R
import com.cylerel.pla.extensions.isValidEmail
import com.cylerel.pla.helpers.exceptions.GenericHttpException
import com.cylerel.pla.managers.AuthManager

import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

internal class ResetPresenter : ResetContract.Presenter() {
    private lateinit var viewModel: ResetViewModel

    override fun attach(view: ResetContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        // Scoping this to the fragment gives back the same ResetViewModel instance when that
        // fragment is recreated by a configuration change.
        this.viewModel = ViewModelProviders.of(view as Fragment).get(ResetViewModel::class.java)
    }

    override fun subscribe() {
        subscribeTo(viewModel.observable)
    }

    //region Private methods
    private fun subscribeTo(observable: Completable?) {
        // A null Completable means no reset is in flight, so nothing is subscribed.
        observable?.let {
            val disposable = observable
                    .doOnSubscribe { v -> viewOrThrow.showProgress(true) }
                    .doOnTerminate { viewOrThrow.showProgress(false); viewModel.observable = null }
                    .subscribe(Action { viewOrThrow.goToLogin() },
                            Consumer { throwable ->
                                if (throwable is GenericHttpException && throwable.errorCode == 400) {
                                    viewOrThrow.showEmailError(R.string.error_login_email)
                                } else {
                                    viewOrThrow.showError(throwable.message)
                                }
                            })
            autoDispose(disposable)
        }
    }

    override fun resetPassword(email: String) {
        if (isValidEmail(email)) {
            viewModel.observable = AuthManager.forgotPassword(email)
            subscribeTo(viewModel.observable)
        }
    }


    private fun isValidEmail(email: String): Boolean {
        val view = viewOrThrow
        // Any earlier message is cleared first. For input such as "  ", the blank branch matches
        // before the format check, so error_required is shown instead of error_email.
        view.showEmailError(null)
        var valid = true

        when {
            email.isBlank() -> {
                view.showEmailError(R.string.error_required)
                valid = false
            }
            !email.isValidEmail() -> {
                view.showEmailError(R.string.error_email)
                valid = false
            }
        }
        return valid
    }
}
