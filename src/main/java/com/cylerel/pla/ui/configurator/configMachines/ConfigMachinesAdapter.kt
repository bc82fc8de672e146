/*
 * Feeds ConfigMachine rows to a RecyclerView: refresh replaces the backing list, and
 * onBindViewHolder hands each position's machine plus the shared listener to
 * ConfigMachineViewHolder.
 */
package com.cylerel.pla.ui.configurator.configMachines

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.models.database.entities.ConfigMachine

class ConfigMachinesAdapter(private val listener: MachineSelectListener): RecyclerView.Adapter<ConfigMachineViewHolder>() {

    interface MachineSelectListener {
        fun onMachineSelected(machine: ConfigMachine)
    }

    private var machines: ArrayList<ConfigMachine> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfigMachineViewHolder {
        return ConfigMachineViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ConfigMachineViewHolder, position: Int) {
        holder.bindTo(machines[position], listener)
    }

    override fun getItemCount(): Int {
        return machines.size
    }

    /**
     * Clears and then copies into the adapter's own list, so an empty input empties the view;
     * notifyDataSetChanged redraws every row because no diff is computed.
     */
    fun refresh(machines: List<ConfigMachine>) {
        this.machines.clear()
        this.machines.addAll(machines)

        notifyDataSetChanged()
    }
}
