/*
 * Summary-table row showing a Variable's abbreviation and unit; create inflates the row, and
 * bindTo copies both fields into its two text views on each bind.
 */
package com.cylerel.pla.ui.application.reports.summary.table

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.ui.application.reports.variables.Variable

class VariableViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup): VariableViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.table_summary_variables, parent, false)
            return VariableViewHolder(view)
        }
    }

    /**
     * Reads the lateinit abbrv and unit, so the Variable must have had a successful setMeta first
     * or this throws.
     */
    fun bindTo(variable: Variable) {
        itemView.findViewById<TextView>(R.id.tvVariable).text = variable.abbrv
        itemView.findViewById<TextView>(R.id.tvDetail).text = variable.unit
    }
}
