/*
 * Shows machines in a RecyclerView. refresh replaces the whole backing list and redraws it,
 * MachineViewHolder binds each row, and a tap passes the machine to the listener given at
 * construction.
 */
package com.cylerel.pla.ui.machines

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.models.database.entities.Machine

class MachinesAdapter(private val isEdition: Boolean, private val listener: MachineSelectListener) : RecyclerView.Adapter<MachineViewHolder>() {

    private val machines: MutableList<Machine> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MachineViewHolder.create(parent, isEdition)

    override fun onBindViewHolder(holder: MachineViewHolder, position: Int) = holder.bindTo(machines[position], listener)

    override fun getItemCount(): Int = machines.size

    /**
     * The items are copied into the adapter's own list, so the caller's list can change without
     * affecting the rows until the next refresh.
     */
    fun refresh(machines: List<Machine>) {
        this.machines.clear()
        this.machines.addAll(machines)
        notifyDataSetChanged()
    }

    interface MachineSelectListener {
        fun onMachineSelected(machine: Machine)
    }
}
