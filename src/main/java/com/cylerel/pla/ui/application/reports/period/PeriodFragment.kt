/*
 * Fragment step of a report flow in which the user picks a from and a to date-time. Tapping either
 * field opens a date dialog and then a time dialog, and each writes its result back into the field
 * as text. The Next button hands control to the parent navigation fragment. validate reads both
 * fields back and parses them with the dd/MM/yyyy HH:mm pattern, then lets PeriodPresenter decide.
 * Only when the presenter accepts are the dates copied into the shared ReportConfiguration. The
 * type argument from newInstance must be read in prepareUI before validate runs.
 */
package com.cylerel.pla.ui.application.reports.period

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.annotation.StringRes

import com.cylerel.pla.R
import com.cylerel.pla.extensions.loadFromPeriod
import com.cylerel.pla.extensions.parseToDate
import com.cylerel.pla.extensions.toPeriod
import com.cylerel.pla.extensions.trim
import com.cylerel.pla.ui.application.reports.ReportConfiguration
import com.cylerel.pla.ui.application.reports.ReportsNavContract
import com.cylerel.pla.ui.application.reports.ReportsNavFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import java.util.Calendar

class PeriodFragment : PeriodContract.View(), ReportsNavContract.ReportStep {

    /**
     * Report type read from the arguments in prepareUI and passed to the presenter, which applies
     * the seven-day limit only when the type is 0.
     */
    private var type: Int? = null

    companion object {
        private const val ARG_TYPE = "ARG_TYPE"

        /**
         * Stores type in the arguments bundle, which Android keeps when the fragment is
         * re-created; prepareUI reads it back under ARG_TYPE.
         */
        fun newInstance(type: Int): PeriodFragment {
            val periodFragment = PeriodFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_TYPE, type)
            periodFragment.arguments = bundle
            return periodFragment
        }
    }

    // region Life Cycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_report_period, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }
    // endregion

    // region BaseView
    override fun createPresenter(): PeriodContract.Presenter = PeriodPresenter()
    // endregion

    // region ReportStep
    override fun validate(configuration: ReportConfiguration): Boolean {
        // from and to may be null here; the presenter flags null values as missing, and the values
        // are copied only after it accepts them, so the !! below does not throw.
        val from = requireView().findViewById<TextInputEditText>(R.id.etDateFrom)
                .trim().parseToDate("dd/MM/yyyy HH:mm")
        val to = requireView().findViewById<TextInputEditText>(R.id.etDateTo)
                .trim().parseToDate("dd/MM/yyyy HH:mm")

        // type!! throws if validate is called before prepareUI has set the type.
        if (presenter.isValid(type!!, from, to)) {
            configuration.from = from!!
            configuration.to = to!!
            return true
        }
        return false
    }
    // endregion

    // region View
    override fun showFromError(@StringRes error: Int) {
        // Resolves the string resource and delegates, so only the String overloads touch the
        // layout; a null string clears the error.
        showFromError(getString(error))
    }

    override fun showFromError(error: String?) {
        requireView().findViewById<TextInputLayout>(R.id.tilDateFrom).error = error
    }

    override fun showToError(@StringRes error: Int) {
        showToError(getString(error))
    }

    override fun showToError(error: String?) {
        requireView().findViewById<TextInputLayout>(R.id.tilDateTo).error = error
    }
    // endregion

    // region Private Methods

    private fun prepareUI() {
        // arguments!! throws if the fragment was built without newInstance, because a directly
        // constructed fragment has no arguments.
        type = arguments!!.getInt(ARG_TYPE)

        // The fields are filled through the pickers; each click opens showDateDialog on that same
        // field.
        requireView().findViewById<TextInputEditText>(R.id.etDateFrom).setOnClickListener({
            val editText = requireView().findViewById<TextInputEditText>(R.id.etDateFrom)
            showDateDialog(editText)
        })
        requireView().findViewById<TextInputEditText>(R.id.etDateTo).setOnClickListener({
            val editText = requireView().findViewById<TextInputEditText>(R.id.etDateTo)
            showDateDialog(editText)
        })
        // Next calls confirmStep on the parent; this step does not validate anything itself here.
        requireView().findViewById<Button>(R.id.bNext).setOnClickListener({
            getNavFragment().confirmStep()
        })
    }

    private fun showDateDialog(editText: EditText) {
        val calendar = Calendar.getInstance()
        // The calendar starts at the current time, and loadFromPeriod then takes the field's text.
        // The dialogs open on whatever the calendar holds after that.
        calendar.loadFromPeriod(editText.trim())

        val onTimeSetListener = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
            calendar.set(Calendar.MINUTE, minute)
            editText.setText(calendar.toPeriod())
        }

        // month is zero-based in both this listener and Calendar.MONTH, so it is stored as given.
        val onDateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            // show() does not block, so the line below runs first. It writes the new date with the
            // old time, and onTimeSetListener later overwrites that text. Cancelling the time
            // dialog therefore keeps the chosen date. true selects 24-hour mode.
            TimePickerDialog(ContextThemeWrapper(this.activity, R.style.PlaUI_DatePicker),
                    onTimeSetListener,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    true)
                    .show()

            editText.setText(calendar.toPeriod())
        }

        DatePickerDialog(ContextThemeWrapper(this.activity, R.style.PlaUI_DatePicker),
                onDateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))
                .show()
    }

    private fun getNavFragment(): ReportsNavFragment {
        // Throws if the fragment is not hosted inside a ReportsNavFragment.
        return parentFragment as ReportsNavFragment
    }
    // endregion
}
