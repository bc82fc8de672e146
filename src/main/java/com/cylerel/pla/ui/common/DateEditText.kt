/*
 * A compound date field built from an inflated layout holding a text field (etDate), its wrapper
 * (tilDate) and a clear icon (ivClear). Tapping the field opens a date picker that writes the
 * formatted date, drops any error and shows the clear icon. The clear icon and the text setter
 * reset or replace that state.
 */
package com.cylerel.pla.ui.common

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.cylerel.pla.R
import com.cylerel.pla.extensions.formatToDate
import com.cylerel.pla.extensions.trim
import kotlinx.android.synthetic.main.date_edit_text.view.*
import java.util.Calendar

class DateEditText : LinearLayout {

    /**
     * All three constructors repeat the same inflate-then-wire steps; the listeners can only be
     * set after inflate, because etDate and ivClear exist only once the layout is attached to this
     * view.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.date_edit_text, this, true)
        etDate.setOnClickListener { showDateDialog() }
        ivClear.setOnClickListener { clear() }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.date_edit_text, this, true)
        etDate.setOnClickListener { showDateDialog() }
        ivClear.setOnClickListener { clear() }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.date_edit_text, this, true)
        etDate.setOnClickListener { showDateDialog() }
        ivClear.setOnClickListener { clear() }
    }

    /**
     * The Calendar is created fresh here and its fields seed the dialog, so the picker always
     * opens on today, not on the date already in the field.
     */
    private fun showDateDialog() {
        val calendar = Calendar.getInstance()

        val datePickerDialog =
                DatePickerDialog(
                        ContextThemeWrapper(context, R.style.PlaUI_DatePicker),
                        object: DatePickerDialog.OnDateSetListener {
                            // month is zero-based, the same as Calendar.MONTH, so it is stored
                            // unchanged; picking 5 March gives month 2.
                            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                                calendar.set(Calendar.YEAR, year)
                                calendar.set(Calendar.MONTH, month)
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                                // The Calendar that seeded the dialog is reused, so its time of
                                // day is still the moment the dialog opened.
                                etDate.setText(calendar.time.formatToDate())
                                tilDate.error = null
                                ivClear.visibility = View.VISIBLE
                            }
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                )

        datePickerDialog.show()
    }

    /**
     * A null or blank value hides the clear icon (INVISIBLE keeps its space). Unlike the picker,
     * the setter leaves any error on tilDate in place.
     */
    var text: String?
        get() = etDate.trim()
        set(value) {
            etDate.setText(value)
            ivClear.visibility = if (value.isNullOrBlank()) View.INVISIBLE
            else View.VISIBLE
        }

    fun setHint(resId: Int) {
        etDate.hint = context.getString(resId)
    }

    fun setHintDarker() {
        etDate.setHintTextColor(ContextCompat.getColor(context, R.color.darkGray))
    }

    fun setError(resId: Int) {
        tilDate.error = context.getString(resId)
    }

    fun clear() {
        etDate.setText(null)
        tilDate.error = null
        ivClear.visibility = View.INVISIBLE
    }
}
