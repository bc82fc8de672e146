/*
 * A blocking progress spinner kept under one fragment tag, so a screen can find it again through
 * the companion get to reuse or dismiss it.
 */
package com.cylerel.pla.helpers.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A spinner that the user can't dismiss; the screen that showed it dismisses it. */
class ProgressDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Blocks both the back key and touches outside the dialog.
        isCancelable = false
        return AlertDialog.Builder(requireContext()).setView(ProgressBar(requireContext())).create()
    }

    class Builder(@Suppress("unused") private val context: Context) {
        /** The spinner already showing there, or a new one: a second one would be left showing, as the screen dismisses the last. */
        fun show(fragmentManager: FragmentManager): ProgressDialog =
                get(fragmentManager)?.takeIf { it.dialog?.isShowing == true }
                        ?: ProgressDialog().also { it.show(fragmentManager, TAG) }
    }

    companion object {
        private const val TAG = "ProgressDialog"

        /**
         * Allows ProgressDialog[fragmentManager]. Returns null when nothing has that tag or the
         * fragment is not a ProgressDialog.
         */
        operator fun get(fragmentManager: FragmentManager): ProgressDialog? =
                fragmentManager.findFragmentByTag(TAG) as? ProgressDialog
    }
}
