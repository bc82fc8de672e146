/*
 * List row for choosing a report variable: bindTo shows its name, shows the map switch only when
 * hasMap is true, and ties the checkbox and switch to the Variable's isChecked and mapChecked.
 * Changes are stored straight into the model that the adapter filters.
 */
package com.cylerel.pla.ui.application.reports.variables

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R

class VariableViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup): VariableViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_report_variable, parent, false)
            return VariableViewHolder(view)
        }
    }

    fun bindTo(variable: Variable) {
        itemView.findViewById<TextView>(R.id.tvTitle).text = variable.name
        itemView.findViewById<Switch>(R.id.sShowMap).visibility = if (variable.hasMap) View.VISIBLE else View.GONE
        with(itemView.findViewById<CheckBox>(R.id.cbSelect)) {
            // Clearing the listener first matters on a recycled row: otherwise setting isChecked
            // below would fire the previous listener and write this value into the previously
            // bound Variable; the switch below follows the same order.
            setOnCheckedChangeListener(null)
            isChecked = variable.isChecked
            setOnCheckedChangeListener { _, isChecked ->
                variable.isChecked = isChecked
            }
        }
        with(itemView.findViewById<Switch>(R.id.sShowMap)) {
            setOnCheckedChangeListener(null)
            isChecked = variable.mapChecked
            setOnCheckedChangeListener { _, isChecked ->
                variable.mapChecked = isChecked
            }
        }
    }
}
