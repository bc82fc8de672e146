/*
 * Gives each activity screen a presenter and shared view commands for the spinner, error dialogs,
 * action bar title and back handling. onCreate builds the presenter through the subclass's
 * createPresenter and attaches it with the activity lifecycle. It then installs the custom-font
 * title view that setTitle and setIconAsTitle write to. Back presses reach OnBackPressed fragments
 * before the default handling runs.
 */
package com.cylerel.pla.ui.base

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.bold
import com.cylerel.pla.R
import com.cylerel.pla.extensions.applyCustomFont
import com.cylerel.pla.helpers.dialogs.MessageDialog
import com.cylerel.pla.helpers.dialogs.ProgressDialog
import com.cylerel.pla.utils.HtmlUtils
import timber.log.Timber

abstract class BaseActivity<Self : BaseActivity<Self, T>, T : BasePresenter<T, Self>> : AppCompatActivity(),
    BaseView<Self, T> {

    private var progressDialog: ProgressDialog? = null

    /**
     * Assigned only in onCreate when an action bar exists. setTitle and setIconAsTitle read it
     * unguarded, so without an action bar they throw UninitializedPropertyAccessException.
     */
    private lateinit var tvTitle: TextView

    internal lateinit var presenter: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        // The cast is unchecked; it holds only when a subclass passes its own type as Self.
        @Suppress("UNCHECKED_CAST")
        presenter.attach(this as Self, lifecycle)

        supportActionBar?.run {
            tvTitle = applyCustomFont(applicationContext)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        Timber.d("creating activity ${javaClass.name}")

    }

    override fun onBackPressed() {
        informFragmentsBackPressed()
        super.onBackPressed()
    }

    private fun informFragmentsBackPressed() {
        // Only fragments added directly to this manager are listed, so child fragments of those
        // are not reached here.
        supportFragmentManager.fragments.forEach {
            if (it is OnBackPressed) {
                it.onBackPressed()
            }
        }
    }

    /** Shows a loading spinner when [show] is true, hides it otherwise.
     * Please DO NOT show multiple spinners at once (from different presenters).*/
    override fun showProgress(show: Boolean) {
        if (show) {
            // Each call builds a new dialog and overwrites the field, so a later false call can
            // dismiss only the newest one.
            progressDialog = ProgressDialog.Builder(this).show(supportFragmentManager)
        } else {
            getProgressDialog()?.dismiss()
        }
    }

    /** Shows a dialog with the specified [error] message. */
    override fun showError(error: Spanned) {
        val dialog = MessageDialog.Builder(this).setMessage(error)
                .setNegativeButton(android.R.string.ok)
        dialog.show(supportFragmentManager)
    }

    override fun showError(error: String?) {
        val dialog = MessageDialog.Builder(this).setMessage(error)
                .setNegativeButton(android.R.string.cancel)

        dialog.show(supportFragmentManager)
    }

    override fun showError(@StringRes error: Int, vararg strings: String) {
        // Formats the resource with the given arguments, e.g. a string "Code %1$s" with "42" shows
        // "Code 42".
        showError(getString(error, *strings))
    }

    @Deprecated("use showFormattederror")
    override fun showHtmlError(@StringRes error: Int, @StringRes message: Int) {
        val text = getString(error, getString(message))
        showError(HtmlUtils.supportFromHtml(text))
    }

    override fun showFormattedError(boldText: String, @StringRes normalTextResId: Int) {
        val normalText = getString(normalTextResId)
        // Example: boldText "Timeout" and a resource "try again" show "Timeout try again", with
        // only "Timeout" in bold.
        showError(getFormattedText(boldText, normalText))
    }

    private fun getFormattedText(boldText: String, normalText: String): SpannableStringBuilder {
        return SpannableStringBuilder()
                .bold { append(boldText) }
                .append(" ").append(normalText)
    }


    override fun setTitle(title: CharSequence?) {
        tvTitle.text = null
        tvTitle.text = title
        tvTitle.maxLines = 1

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setIcon(android.R.color.transparent)
            // Inside run the receiver is the ActionBar, so this clears the bar's own title rather
            // than calling this override again; the text shows only in tvTitle.
            setTitle(null)
        }
    }

    fun setIconAsTitle() {
        tvTitle.text = null
        supportActionBar?.run {
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(false)
            setIcon(R.drawable.logoazul)
            setTitle(null)
        }
    }

    /**
     * setTitle turns the up arrow back on, so call this after the last setTitle.
     */
    fun removeBack() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    /**
     * Falls back to ProgressDialog's get operator on the fragment manager when the field is null,
     * as in a fresh instance after recreation.
     */
    private fun getProgressDialog(): ProgressDialog? =
            progressDialog ?: ProgressDialog[supportFragmentManager]
}
