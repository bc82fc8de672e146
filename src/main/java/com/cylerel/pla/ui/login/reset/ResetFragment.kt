/*
 * Hosts the password-reset form. prepareUI wires the back arrow and the reset button, which passes
 * the trimmed email text to the presenter from createPresenter. The presenter calls back into
 * showProgress, showEmailError and goToLogin, and each looks up its widgets through requireView,
 * so they must run only while the view exists. On success a long toast is shown and the screen is
 * popped through the hosting LoginNavActivity.
 */
package com.cylerel.pla.ui.login.reset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import com.cylerel.pla.R
import com.cylerel.pla.extensions.setError
import com.cylerel.pla.extensions.trim
import com.cylerel.pla.ui.login.LoginNavActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class ResetFragment : ResetContract.View() {
    companion object {
        fun newInstance() = ResetFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): android.view.View? {
        return inflater.inflate(R.layout.fragment_reset, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached here rather than in onCreateView because prepareUI calls
        // requireView, which fails before onCreateView has returned the view.
        prepareUI()
    }

    override fun createPresenter(): ResetContract.Presenter {
        return ResetPresenter()
    }

    override fun showProgress(show: Boolean) {
        // Disabling the button while a request runs stops a second tap from starting another
        // reset, and INVISIBLE rather than GONE keeps the bar's layout space.
        requireView().findViewById<Button>(R.id.bReset).isEnabled = !show
        requireView().findViewById<ProgressBar>(R.id.pbLoading).visibility = if (show) android.view.View.VISIBLE else android.view.View.INVISIBLE
    }

    override fun showEmailError(resource: Int?) {
        requireView().findViewById<TextInputLayout>(R.id.itlEmail).setError(resource)
    }

    override fun goToLogin() {
        Toast.makeText(context, R.string.text_reset_successful, Toast.LENGTH_LONG).show()
        navActivity.onBackPressed()
    }

    //region Private methods
    private val navActivity: LoginNavActivity
        get() = activity as LoginNavActivity?
                ?: throw TypeCastException("null cannot be cast to non-null type com.cylerel.pla.ui.login.LoginNavActivity")

    private fun prepareUI() {
        requireView().findViewById<ImageView>(R.id.ivArrow).setOnClickListener { navActivity.onBackPressed() }
        requireView().findViewById<Button>(R.id.bReset).setOnClickListener { presenter.resetPassword(requireView().findViewById<TextInputEditText>(R.id.etEmail).trim()) }
    }
    //endregion
}
