/*
 * Fragment counterpart of BaseActivity: it builds and attaches its presenter, shows spinner and
 * error dialogs through its child fragment manager, and forwards titles to the host activity. The
 * presenter is created in onViewCreated with the fragment's own lifecycle, so each new view gets a
 * new presenter.
 */
package com.cylerel.pla.ui.base

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.bold
import androidx.fragment.app.Fragment
import com.cylerel.pla.helpers.dialogs.MessageDialog
import com.cylerel.pla.helpers.dialogs.ProgressDialog
import com.cylerel.pla.utils.HtmlUtils
import timber.log.Timber

abstract class BaseFragment<Self : BaseFragment<Self, T>, T : BasePresenter<T, Self>> : Fragment(),
        BaseView<Self, T>, OnBackPressed {

    private var progressDialog: ProgressDialog? = null

    internal lateinit var presenter: T

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = createPresenter()
        @Suppress("UNCHECKED_CAST")
        presenter.attach(this as Self, lifecycle)
        Timber.d("creating fragment %s", javaClass.name)
    }

    /**
     * Empty by default. A BaseActivity host calls it before its own back handling, so subclasses
     * override it to react.
     */
    override fun onBackPressed() {

    }

    /** Shows a loading spinner when [show] is true, hides it otherwise.
     * Please DO NOT show multiple spinners at once (from different presenters).*/
    override fun showProgress(show: Boolean) {
        if (show) {
            // context!! throws when the fragment is not attached. The spinner lives in the child
            // manager, apart from any activity spinner.
            progressDialog = ProgressDialog.Builder(context!!).show(childFragmentManager)
        } else {
            getProgressDialog()?.dismiss()
        }
    }

    /** Shows a dialog with the specified [error] message. */
    override fun showError(error: Spanned) {
        val dialog = MessageDialog.Builder(context!!).setMessage(error)
                .setNegativeButton(android.R.string.ok)
        dialog.show(childFragmentManager)
    }

    override fun showError(error: String?) {
        val dialog = MessageDialog.Builder(context!!).setMessage(error)
                .setNegativeButton(android.R.string.ok)
        dialog.show(childFragmentManager)
    }

    override fun showError(@StringRes error: Int, vararg strings: String) {
        showError(getString(error, *strings))
    }

    @Deprecated("use showFormattedError instead")
    override fun showHtmlError(@StringRes error: Int, @StringRes message: Int) {
        val text = getString(error, getString(message))
        showError(HtmlUtils.supportFromHtml(text))
    }

    override fun showFormattedError(boldText: String, @StringRes normalTextResId: Int) {
        val normalText = getString(normalTextResId)
        showError(getFormattedText(boldText, normalText))
    }

    private fun getFormattedText(boldText: String, normalText: String): SpannableStringBuilder {
        return SpannableStringBuilder()
                .bold { append(boldText) }
                .append(" ").append(normalText)
    }

    /**
     * Sets the host's title property; when the host is a BaseActivity this reaches its setTitle
     * override and custom title view. The cast requires an AppCompatActivity host.
     */
    fun setTitle(title: CharSequence?) {
        (activity as AppCompatActivity).title = title
    }

    /**
     * The child manager lookup covers a null field, e.g. in a new instance after recreation.
     */
    private fun getProgressDialog(): ProgressDialog? = progressDialog
            ?: ProgressDialog[childFragmentManager]
}
