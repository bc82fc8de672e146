/*
 * Holds the variable list for the selection screen; rows write their checks into each Variable,
 * and selectedVariables and selectedMaps filter the current list afresh on every read.
 */
package com.cylerel.pla.ui.application.reports.variables

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class VariablesAdapter : RecyclerView.Adapter<VariableViewHolder>() {

    val variables = ArrayList<Variable>()

    val selectedVariables get() = variables.filter { it.isChecked }
    val selectedMaps get() = variables.filter { it.mapChecked }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VariableViewHolder.create(parent)

    override fun onBindViewHolder(holder: VariableViewHolder, position: Int) = holder.bindTo(variables[position])

    override fun getItemCount() = variables.size

    fun refresh(variables: List<Variable>) {
        // Copies the given items into the adapter's own list, then rebinds every row.
        this.variables.clear()
        this.variables.addAll(variables)
        notifyDataSetChanged()
    }

    fun selectAll(areSelected:Boolean) {
        variables.forEach { it.isChecked = areSelected }
        notifyDataSetChanged()
    }

    fun selectAllMaps(areSelected:Boolean) {
        // Only variables with hasMap change; the others keep their mapChecked value.
        variables.filter { it.hasMap }.forEach { it.mapChecked = areSelected }
        notifyDataSetChanged()
    }
}
