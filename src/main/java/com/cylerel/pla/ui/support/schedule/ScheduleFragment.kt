/*
 * Lets the user pick a day on a calendar for the workshop given in the arguments and add optional
 * notes, then hands the result to the host activity. The chosen day is kept in selectedDay and
 * drawn with a single selection decoration. The confirm button sends selectedDay to the presenter,
 * which calls back onScheduleSelected with a Date. The fragment then forwards that Date and the
 * notes text to the host. The chosen day survives recreation through the saved state bundle.
 */
package com.cylerel.pla.ui.support.schedule

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cylerel.pla.R
import com.cylerel.pla.components.filters.InputFilterExclude
import com.cylerel.pla.extensions.getObject
import com.cylerel.pla.extensions.putObject as putJson
import com.cylerel.pla.models.database.entities.Workshop
import com.cylerel.pla.ui.support.schedule.decorators.SelectionDecorator
import com.cylerel.pla.ui.support.schedule.decorators.TodayDecorator
import com.cylerel.pla.ui.support.schedule.decorators.UnavailableDecorator
import com.cylerel.pla.utils.DateUtils
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import kotlinx.android.synthetic.main.fragment_schedule.*

import java.util.Date

class ScheduleFragment : ScheduleContract.View(), OnDateSelectedListener {

    companion object {
        private const val ARG_WORKSHOP = "ARG_WORKSHOP"
        private const val BUNDLE_DATE = "BUNDLE_DATE"

        fun newInstance(workshop: Workshop): ScheduleFragment {
            val fragment = ScheduleFragment()
            val bundle = Bundle()
            bundle.putJson(ARG_WORKSHOP, workshop)
            fragment.arguments = bundle
            return fragment
        }
    }

    interface OnScheduleSelectedListener {
        fun onScheduleSelected(date: Date, additionals: String)
    }

    private lateinit var workshop: Workshop
    /**
     * Set from the host in onAttach; a host that does not implement OnScheduleSelectedListener
     * makes attaching throw ClassCastException.
     */
    private lateinit var listener: OnScheduleSelectedListener
    /**
     * At most one selection decoration is on the calendar at a time, because decorateSelection
     * removes the old one before adding another.
     */
    private var selectedDecoration: SelectionDecorator? = null
    private var selectedDay: CalendarDay? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_schedule, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as OnScheduleSelectedListener
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (selectedDay != null) {
            outState.putParcelable(BUNDLE_DATE, selectedDay)
        }
    }

    override fun createPresenter(): ScheduleContract.Presenter {
        return SchedulePresenter()
    }

    /**
     * The selected flag is not checked, so any tap makes the tapped day the selection.
     */
    override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
        mcvSchedule.decorateSelection(date)
    }

    override fun onScheduleSelected(date: Date) {
        listener.onScheduleSelected(date, etAdditionals.text.toString())
    }

    private fun prepareUI(savedInstanceState: Bundle?) {
        loadArguments()
        // Saved state is read before setCalendar so that setCalendar can draw the restored day.
        loadSavedState(savedInstanceState)
        setCalendar()
        setConfirmSchedule()
        setAdditionals()
    }

    private fun loadArguments() {
        // Both the arguments bundle and the decoded workshop must be present, otherwise the
        // non-null assertions throw; newInstance is what stores the workshop.
        workshop = arguments!!.getObject(ARG_WORKSHOP, Workshop::class.java)!!
    }

    private fun loadSavedState(savedInstanceState: Bundle?) {
        savedInstanceState?.let { bundle ->
            selectedDay = bundle.getParcelable(BUNDLE_DATE)
        }
    }

    private fun setCalendar() {
        mcvSchedule.setOnDateChangedListener(this)
        mcvSchedule.addDecorators(TodayDecorator())
        mcvSchedule.addDecorators(UnavailableDecorator(workshop.fullWeek))
        mcvSchedule.decorateSelection(selectedDay)
        // Sets the earliest selectable day to the value returned by DateUtils.getNextWeekMonday.
        mcvSchedule.state().edit().setMinimumDate(DateUtils.getNextWeekMonday()).commit()
    }

    private fun setConfirmSchedule() {
        bConfirm.setOnClickListener { presenter.confirmSchedule(selectedDay) }
    }

    private fun setAdditionals() {
        cbAdditionals.setOnCheckedChangeListener { _, isChecked ->
            when {
                isChecked -> tilAditionals.visibility = View.VISIBLE
                else -> tilAditionals.visibility = View.GONE
            }
        }
        // Gives the notes field an InputFilterExclude built from the characters &, < and [.
        etAdditionals.filters = arrayOf<InputFilter>(InputFilterExclude("&<["))

    }

    /**
     * With a null date, as when no day was saved, it only removes any existing decoration and
     * leaves selectedDay unchanged. Otherwise the date becomes selectedDay and gets a new
     * decoration.
     */
    private fun MaterialCalendarView.decorateSelection(date: CalendarDay?) {
        selectedDecoration?.let { removeDecorator(it) }
        date?.let {
            selectedDay = it
            selectedDecoration = SelectionDecorator(it)
            addDecorator(selectedDecoration)
        }
    }
}
