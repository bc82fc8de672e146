/*
 * Collects the current and new password and hands them to the presenter when Save is tapped. The
 * presenter then calls back to show a confirmation toast or an error on the current-password
 * field. The options menu is emptied while this screen is shown.
 */
package com.cylerel.pla.ui.main.password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import com.cylerel.pla.R
import com.cylerel.pla.extensions.setError
import com.cylerel.pla.extensions.trim
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class PasswordFragment : PasswordContract.View() {

    companion object {

        fun newInstance(): PasswordFragment {
            return PasswordFragment()
        }
    }

    //region LifeCycle methods
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        setHasOptionsMenu(true) // This will trigger onCreateOptionsMenu() in this fragment
        return inflater.inflate(R.layout.fragment_password, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepareUI()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing after super removes any items already added to the menu, so the toolbar shows
        // no actions here.
        menu.clear()
    }
    //endregion

    //region Override methods
    override fun createPresenter(): PasswordContract.Presenter {
        return PasswordPresenter()
    }

    override fun showPasswordError(resource: Int?) {
        // Only the current-password field gets an error, because the presenter reports rejected
        // credentials through it.
        requireView().findViewById<TextInputLayout>(R.id.itlCurrentPassword).setError(resource)
    }

    override fun showConfirmation() {
        Toast.makeText(context, R.string.text_change_password_successful, Toast.LENGTH_LONG).show()
    }

    //endregion

    //region Private methods
    private fun prepareUI() {
        // Field values are read when the button is tapped, not when the listener is attached, so
        // each tap sends whatever is typed at that moment.
        requireView().findViewById<Button>(R.id.bSave).setOnClickListener {
            presenter.updatePassword(
                requireView().findViewById<TextInputEditText>(R.id.etCurrentPassword).trim(),
                requireView().findViewById<TextInputEditText>(R.id.etNewPassword).trim()
            )
        }
    }
    //endregion
}
