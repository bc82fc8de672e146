/*
 * Checks a report period and pushes field errors to the view as a side effect. Both errors are
 * cleared first. The code then checks for empty fields, then ordering, then the span for type 0,
 * in that order. This keeps at most one error on each field.
 */
package com.cylerel.pla.ui.application.reports.period

import com.cylerel.pla.R

import java.util.Date
import java.util.concurrent.TimeUnit

class PeriodPresenter : PeriodContract.Presenter() {
    override fun isValid(type: Int, from: Date?, to: Date?): Boolean {
        val view = viewOrThrow

        view.showFromError(null)
        view.showToError(null)

        var isValid = validateNonEmpty(from, to)

        // after is strict, so equal times also fail and to must be later than from.
        if (isValid && !to!!.after(from)) {
            view.showToError(R.string.error_reports_date_to)
            isValid = false
        } else if (isValid && isHigherThanMaxRange(from!!, to!!, type)) {
            view.showToError(R.string.error_reports_date_range)
            isValid = false
        }

        return isValid
    }

    // region Private Methods
    private fun validateNonEmpty(from: Date?, to: Date?): Boolean {
        val view = viewOrThrow

        var isValid = true

        if (from == null) {
            view.showFromError(R.string.error_reports_date)
            isValid = false
        }
        if (to == null) {
            view.showToError(R.string.error_reports_date)
            isValid = false
        }

        return isValid
    }

    private fun isHigherThanMaxRange(from: Date, to: Date, type: Int): Boolean {
        val diff = to.time - from.time
        // convert truncates, so a span of 7 days 23 hours counts as 7 and passes; a span of 8 full
        // days or more fails.
        return type == 0 && TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) > MAX_DAYS
    }
    // endregion

    companion object {
        private const val MAX_DAYS = 7
    }
}
