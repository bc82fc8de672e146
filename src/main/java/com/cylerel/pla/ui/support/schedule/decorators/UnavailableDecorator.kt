/*
 * The init block expands each Date into five consecutive CalendarDay entries in a set.
 * shouldDecorate tests a cell against that set and against the weekend, and decorate applies grey
 * text and the disabled state to every matched cell.
 */
package com.cylerel.pla.ui.support.schedule.decorators

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/*
Disables and greys out the five days starting at each of the given dates,
as well as weekends.
*/
class UnavailableDecorator(dates: List<Date>) : DayViewDecorator {

    private val unavailableDates = HashSet<CalendarDay>(dates.size)

    init {
        // Each Date is read as a year, month and day in GMT-3, so an instant near midnight maps to
        // the GMT-3 date rather than the device's own.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT-3"))
        dates.forEach { date ->
            calendar.time = date
            var localDate = LocalDate.of(
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH] + 1,
                calendar[Calendar.DAY_OF_MONTH]
            )
            // These are calendar days, not weekdays: a Thursday start covers Thursday through
            // Monday.
            repeat(5) {
                unavailableDates.add(CalendarDay.from(localDate))
                localDate = localDate.plusDays(1)
            }
        }
    }

    override fun shouldDecorate(day: CalendarDay): Boolean {
        val dayOfWeek = day.date.dayOfWeek
        return unavailableDates.contains(day) || dayOfWeek === DayOfWeek.SATURDAY || dayOfWeek === DayOfWeek.SUNDAY
    }

    override fun decorate(view: DayViewFacade) {
        view.addSpan(ForegroundColorSpan(Color.LTGRAY))
        view.setDaysDisabled(true)
    }
}
