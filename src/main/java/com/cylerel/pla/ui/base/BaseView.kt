/*
 * Declares the commands a presenter can send to its screen: creating the presenter, toggling
 * progress, and showing error messages from text, spans or string resources.
 */
package com.cylerel.pla.ui.base

import android.text.Spanned
import androidx.annotation.StringRes

interface BaseView<Self : BaseView<Self, T>, T : Presenter<T, Self>> {

    fun createPresenter(): T

    fun showProgress(show: Boolean)

    fun showError(error: Spanned)

    fun showError(error: String?)

    fun showError(@StringRes error: Int, vararg strings: String)

    fun showHtmlError(@StringRes error: Int, @StringRes message: Int)

    fun showFormattedError(boldText: String, @StringRes normalTextResId: Int)
}
