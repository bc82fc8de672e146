/*
 * A message prompt built through Builder. The title, message and button labels go into the
 * arguments, so a recreated dialog looks the same. The positive listener is passed directly, and
 * after a recreation it is found again as the parent fragment or the activity.
 */
package com.cylerel.pla.helpers.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A message with an optional title, a positive button that reports to its listener and a plain closing button. */
class MessageDialog : DialogFragment() {

    interface OnClickListener {
        fun onClick(view: View, responseCode: Int)
    }

    /**
     * Only the positive button reports here; the negative one just closes the dialog.
     */
    private var listener: OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Null if neither host implements OnClickListener. The positive button then only
        // dismisses.
        if (listener == null) listener = (parentFragment ?: activity) as? OnClickListener
        // A null title or message leaves that part out.
        val builder = AlertDialog.Builder(requireContext())
                .setTitle(args.getCharSequence(ARG_TITLE))
                .setMessage(args.getCharSequence(ARG_MESSAGE))
        if (args.containsKey(ARG_POSITIVE)) builder.setPositiveButton(args.getInt(ARG_POSITIVE), null)
        // With a null click listener, the button still closes the dialog.
        if (args.containsKey(ARG_NEGATIVE)) builder.setNegativeButton(args.getInt(ARG_NEGATIVE), null)
        val dialog = builder.create()
        dialog.setOnShowListener {
            // The handler is replaced once the dialog is shown, since getButton has no button
            // before then. The null check covers dialogs without a positive button.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener { button ->
                dismiss()
                // The clicked button view is passed along with RESPONSE_POSITIVE.
                listener?.onClick(button, RESPONSE_POSITIVE)
            }
        }
        return dialog
    }

    class Builder(private val context: Context) {
        private val args = Bundle()
        private var listener: OnClickListener? = null

        fun setTitle(@StringRes title: Int) = setTitle(context.getString(title))

        fun setTitle(title: CharSequence?) = apply { args.putCharSequence(ARG_TITLE, title) }

        fun setMessage(@StringRes message: Int) = setMessage(context.getString(message))

        fun setMessage(message: CharSequence?) = apply { args.putCharSequence(ARG_MESSAGE, message) }

        fun setPositiveButton(@StringRes text: Int, listener: OnClickListener) = apply {
            args.putInt(ARG_POSITIVE, text)
            this.listener = listener
        }

        fun setNegativeButton(@StringRes text: Int) = apply { args.putInt(ARG_NEGATIVE, text) }

        fun show(fragmentManager: FragmentManager): MessageDialog = MessageDialog().also {
            it.arguments = args
            it.listener = listener
            it.show(fragmentManager, TAG)
        }
    }

    companion object {
        /**
         * Equal to DialogInterface.BUTTON_POSITIVE, so it matches the platform's own code for that
         * button.
         */
        const val RESPONSE_POSITIVE = DialogInterface.BUTTON_POSITIVE
        private const val TAG = "MessageDialog"
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_MESSAGE = "ARG_MESSAGE"
        private const val ARG_POSITIVE = "ARG_POSITIVE"
        private const val ARG_NEGATIVE = "ARG_NEGATIVE"
    }
}
