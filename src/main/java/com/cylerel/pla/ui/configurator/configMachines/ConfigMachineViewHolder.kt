/*
 * Builds one machine-list row and fills it from a ConfigMachine, passing taps on the whole row to
 * the adapter's listener; the private constructor makes create the only way to get one.
 */
package com.cylerel.pla.ui.configurator.configMachines

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.ConfigMachine

import kotlinx.android.synthetic.main.row_config_machine.view.*

class ConfigMachineViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        internal fun create(parent: ViewGroup) : ConfigMachineViewHolder {
            // Not attached to parent here, because the RecyclerView adds the row itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_config_machine, parent, false)
            return ConfigMachineViewHolder(view)
        }
    }

    fun bindTo(machine: ConfigMachine, listener: ConfigMachinesAdapter.MachineSelectListener) {
        with(itemView) {
            tvDescription.text = machine.denomination

            // The click listener is set again on each bind, so a recycled row reports the machine
            // it now shows.
            setOnClickListener {
                listener.onMachineSelected(machine)
            }
        }
    }
}
