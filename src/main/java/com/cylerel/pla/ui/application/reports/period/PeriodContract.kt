/*
 * Declares the presenter and view pair for choosing a report period. The presenter checks a
 * from/to pair against a report type, and the view shows or clears an error on each date field.
 */
package com.cylerel.pla.ui.application.reports.period

import androidx.annotation.StringRes

import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

import java.util.Date

interface PeriodContract {
    abstract class Presenter : BasePresenter<Presenter, View>() {

        abstract fun isValid(type: Int, from: Date?, to: Date?): Boolean
    }

    abstract class View : BaseFragment<View, Presenter>() {

        abstract fun showFromError(@StringRes error: Int)
        /**
         * The presenter passes null here to clear the field's error before it validates again.
         */
        abstract fun showFromError(error: String?)
        abstract fun showToError(@StringRes error: Int)
        abstract fun showToError(error: String?)
    }
}
