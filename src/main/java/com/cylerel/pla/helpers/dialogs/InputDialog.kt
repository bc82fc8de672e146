/*
 * A one-line text prompt built through Builder. The title, starting text and button label go into
 * the fragment's arguments, so they survive a recreation. The listener is handed over directly,
 * and after a recreation it is looked up again as the parent fragment or the activity.
 */
package com.cylerel.pla.helpers.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Asks for one line of text; the positive button hands the typed text to its listener. */
class InputDialog : DialogFragment() {

    interface OnClickListener {
        fun onClick(input: String)
    }

    /**
     * Set by Builder.show before the dialog is created, and lost when the fragment is recreated.
     */
    private var listener: OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Stays null if neither host implements OnClickListener. The positive button then only
        // closes the dialog.
        if (listener == null) listener = (parentFragment ?: activity) as? OnClickListener
        val input = EditText(requireContext()).apply {
            // A fixed id lets the platform save and restore the typed text along with the dialog's
            // views.
            id = android.R.id.edit
            setSingleLine()
            setText(args.getCharSequence(ARG_TEXT))
            // Puts the cursor after any starting text.
            setSelection(text.length)
        }
        // 24 dp in pixels, e.g. 48 at density 2.
        val padding = (24 * resources.displayMetrics.density).toInt()
        val container = FrameLayout(requireContext()).apply {
            setPadding(padding, 0, padding, 0)
            addView(input)
        }
        val builder = AlertDialog.Builder(requireContext())
                .setTitle(args.getCharSequence(ARG_TITLE))
                .setView(container)
                .setNegativeButton(android.R.string.cancel, null)
        // If no positive button was set, only Cancel is offered.
        if (args.containsKey(ARG_POSITIVE)) builder.setPositiveButton(args.getInt(ARG_POSITIVE), null)
        val dialog = builder.create()
        dialog.setOnShowListener {
            // getButton returns the button only once the dialog is shown. Replacing the default
            // handler makes the click go through dismiss and then the listener.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
                dismiss()
                // The text is read at click time, right after dismiss.
                listener?.onClick(input.text.toString())
            }
        }
        return dialog
    }

    class Builder(private val context: Context) {
        private val args = Bundle()
        private var listener: OnClickListener? = null

        /**
         * The string is resolved now and stored as text.
         */
        fun setTitle(@StringRes title: Int) = apply { args.putCharSequence(ARG_TITLE, context.getString(title)) }

        fun setText(text: CharSequence?) = apply { args.putCharSequence(ARG_TEXT, text) }

        fun setPositiveButton(@StringRes text: Int, listener: OnClickListener) = apply {
            args.putInt(ARG_POSITIVE, text)
            this.listener = listener
        }

        fun show(fragmentManager: FragmentManager): InputDialog = InputDialog().also {
            it.arguments = args
            it.listener = listener
            it.show(fragmentManager, TAG)
        }
    }

    companion object {
        private const val TAG = "InputDialog"
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_TEXT = "ARG_TEXT"
        private const val ARG_POSITIVE = "ARG_POSITIVE"
    }
}
