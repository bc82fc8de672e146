/*
 * Shows a cancelable dialog telling the user a named service was processed, with one button that
 * dismisses it. A Builder collects the service name into an argument bundle, creates the fragment
 * with that bundle and shows it; onCreateDialog later reads the name back to fill in the
 * description.
 */
package com.cylerel.pla.ui.support

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cylerel.pla.R

class ServiceProcessedDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = true

        // Expects arguments to be set, as Builder.create does; a fragment made without them throws
        // here.
        val serviceName = arguments!!.getCharSequence(ARG_SERVICE_NAME)

        val activity = activity!!

        val dialog = Dialog(activity, R.style.PlaUI_Dialog)
        dialog.setContentView(R.layout.dialog_service_processed)

        val tvDescription = dialog.findViewById<TextView>(R.id.tvServiceDescription)
        tvDescription.text = getString(R.string.text_service_successful, serviceName)

        val bntConfirm = dialog.findViewById<Button>(R.id.bConfirm)
        bntConfirm.setOnClickListener { dialog.dismiss() }

        return dialog
    }

    /**
     * Shows under the class-name tag, so callers need not pick one.
     */
    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    class Builder {

        private val context: Context
        private val arguments: Bundle = Bundle()

        constructor(context: Context) {
            this.context = context
        }

        fun setServiceName(@StringRes serviceNameId: Int): Builder {
            // Resolves the resource through the builder's context so the bundle holds plain text.
            return setServiceName(context.getString(serviceNameId))
        }

        fun setServiceName(serviceName: CharSequence?): Builder {
            arguments.putCharSequence(ARG_SERVICE_NAME, serviceName)
            return this
        }

        fun create(): ServiceProcessedDialog {
            val service = ServiceProcessedDialog()
            service.setArguments(arguments)
            service.isCancelable = false
            return service
        }

        fun show(manager: FragmentManager, tag: String) {
            create().show(manager, tag)
        }

        fun show(manager: FragmentManager) {
            create().show(manager)
        }

    }

    companion object {

        private val TAG = ServiceProcessedDialog::class.simpleName

        /**
         * Key shared by the builder, which writes the name, and onCreateDialog, which reads it.
         */
        private const val ARG_SERVICE_NAME = "ARG_SERVICE_NAME"

    }
}
