/*
 * Runs the password update as an RxJava Completable and keeps it in a PasswordViewModel, so that
 * after the view is recreated, subscribe can subscribe to it again. attach must run before
 * subscribe or updatePassword, because it sets up the view model that both of them read.
 */
package com.cylerel.pla.ui.main.password

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders

import com.cylerel.pla.R
import com.cylerel.pla.helpers.exceptions.UnauthorizedException
import com.cylerel.pla.managers.AuthManager

import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class PasswordPresenter : PasswordContract.Presenter() {

    //region Attributes
    private lateinit var viewModel: PasswordViewModel
    //endregion

    //region Override methods
    override fun attach(view: PasswordContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        viewModel = ViewModelProviders.of(view).get(PasswordViewModel::class.java)
    }

    override fun subscribe() {

        subscribeTo(viewModel.observable)
    }
    //endregion

    //region Private methods
    private fun subscribeTo(single: Completable?) {
        single?.run {
            autoDispose(
                doOnSubscribe { viewOrThrow.showProgress(true) }.doOnTerminate {
                    viewOrThrow.showProgress(false)
                    viewModel.observable = null
                }.subscribe(Action {
                    viewOrThrow.showConfirmation()
                }, Consumer {
                    viewOrThrow.apply {
                        // An UnauthorizedException means the current password was rejected, so it
                        // is shown on that field; any other error shows its own message.
                        if (it is UnauthorizedException) {
                            showPasswordError(R.string.error_credentials_password)
                        } else {
                            showError(it.message)
                        }
                    }
                })
            )
        }
    }
    //endregion

    //region Internal override methods
    override fun updatePassword(currentPassword: String, newPassword: String) {
        // Stored before subscribing so that it outlives the view.
        viewModel.observable = AuthManager.updatePassword(currentPassword, newPassword)
        subscribeTo(viewModel.observable)
    }
    //endregion
}
