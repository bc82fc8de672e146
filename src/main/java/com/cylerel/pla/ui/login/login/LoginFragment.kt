/*
 * Shows the sign-in form and passes the trimmed email and password to LoginPresenter when the
 * button is tapped. It then reflects the presenter's progress, field errors and navigation.
 * Navigation goes through the hosting LoginNavActivity, either to the main screen after sign-in or
 * to the reset screen.
 */
package com.cylerel.pla.ui.login.login

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.cylerel.pla.R
import com.cylerel.pla.extensions.setError
import com.cylerel.pla.extensions.trim
import com.cylerel.pla.ui.login.LoginNavActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class LoginFragment : LoginContract.View() {

    companion object {
        fun newInstance() = LoginFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    override fun createPresenter() = LoginPresenter()

    override fun showProgress(show: Boolean) {
        // Disabling the button while a request runs keeps a second sign-in from starting;
        // INVISIBLE rather than GONE keeps the spinner's layout space.
        requireView().findViewById<Button>(R.id.bLogin).isEnabled = !show
        requireView().findViewById<ProgressBar>(R.id.pbLoading).visibility = if (show) android.view.View.VISIBLE else android.view.View.INVISIBLE
    }

    override fun showEmailError(resource: Int?) {
        requireView().findViewById<TextInputLayout>(R.id.itlEmail).setError(resource)
    }

    override fun showPasswordError(resource: Int?) {
        requireView().findViewById<TextInputLayout>(R.id.itlPassword).setError(resource)
    }

    override fun goToMain() {
        navActivity.goToMain()
    }

    private fun prepareUI() {
        // Masks the typed password.
        requireView().findViewById<TextInputEditText>(R.id.etPassword).transformationMethod = PasswordTransformationMethod()
        requireView().findViewById<Button>(R.id.bLogin).setOnClickListener {
            // The field values are read when the button is tapped, not when the listener is set
            // up.
            presenter.doLogin(requireView().findViewById<TextInputEditText>(R.id.etEmail).trim(), requireView().findViewById<TextInputEditText>(R.id.etPassword).trim())
        }
        requireView().findViewById<TextView>(R.id.tvForgotPassword).setOnClickListener { navActivity.goToResetPassword() }
    }

    /**
     * Assumes the fragment is attached to a LoginNavActivity; the cast throws otherwise, including
     * when the fragment is detached and activity is null.
     */
    private val navActivity
        get() = activity as LoginNavActivity
}
