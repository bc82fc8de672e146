/*
 * Holds one machine row: the companion inflates either the edit or the plain row layout, and
 * bindTo fills in the description and sends taps on the whole row to the adapter's listener.
 */
package com.cylerel.pla.ui.machines

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.Machine

import kotlinx.android.synthetic.main.row_machine.view.*

class MachineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindTo(machine: Machine, listener: MachinesAdapter.MachineSelectListener) {
        itemView.tvDescription.text = machine.description

        itemView.setOnClickListener { listener.onMachineSelected(machine) }
    }

    companion object {
        fun create(parent: ViewGroup, isEdition: Boolean): MachineViewHolder {
            // Both layouts need a view with the id tvDescription, because bindTo reads that id
            // through the row_machine synthetic import whichever layout was inflated.
            val layout = if (isEdition) R.layout.row_machine_edit else R.layout.row_machine
            val itemView = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            return MachineViewHolder(itemView)
        }
    }
}
