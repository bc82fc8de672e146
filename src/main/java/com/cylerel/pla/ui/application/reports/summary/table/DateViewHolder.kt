/*
 * Inflates a row header view and writes a DateInfo's start as a date line and a time line.
 */
package com.cylerel.pla.ui.application.reports.summary.table

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.extensions.formatToDate

import kotlinx.android.synthetic.main.table_summary_date.view.*

class DateViewHolder private constructor(
    view: View
) : RecyclerView.ViewHolder(view) {

    fun bindTo(dateInfo: DateInfo) {
        itemView.tvDate.text = dateInfo.from.formatToDate()
        // The time uses the 24-hour HH:mm pattern with " hs" appended, e.g. 14:05 hs.
        itemView.tvTime.text = "%s hs".format(dateInfo.from.formatToDate(TIME_FORMAT))
    }

    companion object {

        /**
         * Pattern passed to formatToDate for the time line.
         */
        private const val TIME_FORMAT = "HH:mm"

        fun create(parent: ViewGroup): DateViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.table_summary_date, parent, false)
            return DateViewHolder(view)
        }

    }

}
