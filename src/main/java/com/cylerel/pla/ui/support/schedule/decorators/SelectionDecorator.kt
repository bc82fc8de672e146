/*
 * Highlights one Monday-to-Friday week in a calendar view. The constructor's day is expanded into
 * the five weekdays of its week and held in a set. shouldDecorate checks cells against that set,
 * and decorate paints each matching cell yellow with black text.
 */
package com.cylerel.pla.ui.support.schedule.decorators

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.cylerel.pla.PlaApplication
import com.cylerel.pla.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import org.threeten.bp.DayOfWeek

class SelectionDecorator(date: CalendarDay?) : DayViewDecorator {

    private val dates: HashSet<CalendarDay> by lazy {
        HashSet(getWeekFromSelectedDay(date))
    }

    private fun getWeekFromSelectedDay(day: CalendarDay?): List<CalendarDay> {
        val monday = DayOfWeek.MONDAY.value
        val dates = mutableListOf<CalendarDay>()
        // A null day leaves the list empty, so no cell is highlighted.
        if (day != null) {
            // DayOfWeek values run from 1 for Monday to 7 for Sunday, so this offset steps back to
            // that week's Monday: a Thursday (4) gives -3, and a Sunday gives -6.
            val daysToAdd = monday - day.date.dayOfWeek.value
            val firstDay = day.date.plusDays(daysToAdd.toLong())
            var aux = firstDay
            repeat(5) {
                dates.add(CalendarDay.from(aux))
                aux = aux.plusDays(1)
            }
        }
        return dates
    }


    override fun shouldDecorate(day: CalendarDay): Boolean {
        return dates.contains(day)
    }

    override fun decorate(view: DayViewFacade) {
        val color = ContextCompat.getColor(PlaApplication.context, R.color.yellow)
        view.setBackgroundDrawable(ColorDrawable(color))
        view.addSpan(ForegroundColorSpan(Color.BLACK))
    }
}
