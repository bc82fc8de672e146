/*
 * Marks the current date in a calendar view with a small dark gray dot.
 */
package com.cylerel.pla.ui.support.schedule.decorators

import androidx.core.content.ContextCompat
import com.cylerel.pla.PlaApplication
import com.cylerel.pla.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.spans.DotSpan

class TodayDecorator : DayViewDecorator {

    /**
     * Fixed at construction, so a decorator built on one day keeps marking that day for as long as
     * the instance is used.
     */
    private val date: CalendarDay

    init {
        date = CalendarDay.today()
    }

    override fun shouldDecorate(day: CalendarDay): Boolean {
        return date == day
    }

    override fun decorate(view: DayViewFacade) {
        // 5f is the radius handed to DotSpan.
        view.addSpan(DotSpan(5f, ContextCompat.getColor(PlaApplication.context, R.color.darkGray)))
    }
}
