/*
 * Row holder for one planification in the lots report. create inflates the row layout, and bindTo
 * shows the planification's application date and passes clicks, together with the owning lot, to
 * the shared listener.
 */
package com.cylerel.pla.ui.application.reports.lots

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.models.database.entities.Planification

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.android.synthetic.main.row_report_planification.view.*

class PlanificationViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {

        private const val PLANIFICATION_FORMAT = "dd/MM/yyyy"

        fun create(parent: ViewGroup): PlanificationViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_report_planification, parent, false)
            return PlanificationViewHolder(view)
        }
    }

    fun bindTo(lot:Lot, planification: Planification, listener:LotsAdapter.LotSelectListener) {
        itemView.apply {
            // A new formatter is built on every bind, using the device's default locale, and shows
            // day, month and four-digit year.
            val format = SimpleDateFormat(PLANIFICATION_FORMAT, Locale.getDefault())
            tvDescription.text = format.format(planification.dateOfApplication)
            // Set again on each bind so that a recycled row reports the lot and planification it
            // now shows, not the ones it held before.
            setOnClickListener { listener.onPlanificationSelected(lot, planification) }
        }
    }
}
