/*
 * Shows machines by description in a spinner, using the same platform dropdown layout for the
 * closed view and for the open list. Rows are recycled through a holder kept in each view's tag,
 * and indexOf maps a machine id back to its list position.
 */
package com.cylerel.pla.ui.application.reports.header

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.cylerel.pla.models.database.entities.Machine

class MachinesAdapter(context: Context, private val machines: List<Machine>) : ArrayAdapter<Machine>(context, android.R.layout.simple_spinner_dropdown_item, machines) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View = createItemView(position, convertView, parent)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = createItemView(position, convertView, parent)

    /**
     * A new view is inflated only when there is none to reuse. A reused view already carries its
     * holder in its tag, so only the description text is rewritten.
     */
    private fun createItemView(position: Int, convertView: View?, parent: ViewGroup): View {
        val machine: Machine? = getItem(position)

        val view: View
        val holder: MachineViewHolder

        if (convertView == null) {
            view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false)
            holder = MachineViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as MachineViewHolder
        }

        holder.tvDescription.text = machine!!.description

        return view
    }

    private class MachineViewHolder(view: View) {

        var tvDescription: TextView = view.findViewById(android.R.id.text1)
    }

    /**
     * Linear search over the constructor list that returns the first matching index. It gives -1
     * when no machine has that id; for example, an absent id 7 gives -1.
     */
    fun indexOf(machineId: Long): Int {
        for (i in machines.indices) {
            if (machines[i].id == machineId) {
                return i
            }
        }
        return -1
    }
}
