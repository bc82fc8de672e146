/*
 * Confirms a schedule by moving the chosen day back to its week's Monday and passing that Date to
 * the view, or shows the date error when no day was chosen.
 */
package com.cylerel.pla.ui.support.schedule

import com.cylerel.pla.R
import com.prolificinteractive.materialcalendarview.CalendarDay

import java.util.Calendar
import java.util.Date

import org.threeten.bp.DayOfWeek

class SchedulePresenter : ScheduleContract.Presenter() {

    override fun confirmSchedule(date: CalendarDay?) {
        getViewOrThrow().let { view ->
            date?.let {

                val startDate = date.getWeekStartFromSelectedDay()
                view.onScheduleSelected(startDate)
            } ?: run {
                view.showError(R.string.error_date)
            }
        }
    }

    /**
     * For a Thursday, 1 minus 4 gives -3, so the date moves back three days; for a Sunday (7) it
     * moves back six days.
     */
    private fun CalendarDay.getWeekStartFromSelectedDay(): Date {

        //Substract the weekday value from the selected day
        val difference = DayOfWeek.MONDAY.value - this.date.dayOfWeek.value

        //Get the week start Day
        val adjustedDate = this.date.plusDays(difference.toLong())

        //Return the Date value equivalent
        val calendar = Calendar.getInstance()
        // Only year, month and day are set, so the time of day stays as it was when the instance
        // was created; Calendar months count from 0, hence the minus one.
        calendar.set(adjustedDate.year, adjustedDate.monthValue - 1, adjustedDate.dayOfMonth)
        return calendar.time
    }
}
