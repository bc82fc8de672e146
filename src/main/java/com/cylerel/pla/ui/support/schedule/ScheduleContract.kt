/*
 * Declares the schedule screen's view and presenter pair: the presenter takes a possibly missing
 * calendar day and answers the view with a concrete Date.
 */
package com.cylerel.pla.ui.support.schedule

import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter
import com.prolificinteractive.materialcalendarview.CalendarDay

import java.util.Date

interface ScheduleContract {

    abstract class View : BaseFragment<View, Presenter>() {
        internal abstract fun onScheduleSelected(date: Date)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {
        internal abstract fun confirmSchedule(date: CalendarDay?)
    }

}
