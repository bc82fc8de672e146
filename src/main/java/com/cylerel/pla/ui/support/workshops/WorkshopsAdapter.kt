/*
 * Backs the workshop rows with a filtered copy of the full list. refresh replaces the full list
 * and re-filters it. Toggling showPla or showDeutz runs the Filter, whose publishResults rebuilds
 * the filtered list on the main thread and redraws all rows. Tapping a row goes through
 * expandedWorkshop, which toggles that workshop and collapses any other. The listener is then told
 * whether the row is now expanded or collapsed.
 */
package com.cylerel.pla.ui.support.workshops

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.models.database.entities.Workshop

class WorkshopsAdapter(private val supportType: Int,
    private val listener: WorkshopSelectListener
) :
    RecyclerView.Adapter<WorkshopViewHolder>(), Filterable {

    interface WorkshopSelectListener {
        fun onWorkshopSelected(workshop: Workshop)
        fun onWorkshopExpanded(workshop: Workshop, position: Int)
        fun onWorkshopCollapsed(workshop: Workshop, position: Int)

    }

    /**
     * The setter stores the value and then starts the Filter. Rows change only later, once
     * publishResults runs.
     */
    var showPla = true
        set(value) {
            field = value
            filter.filter(null)
        }

    var showDeutz = true
        set(value) {
            field = value
            filter.filter(null)
        }

    // 1 is the service schedule support type
    private val isServiceSchedule = supportType == 1

    private val workshops = ArrayList<Workshop>()
    private val filteredWorkshops = ArrayList<Workshop>()
    /**
     * The setter collapses and redraws the previously expanded workshop if it is a different one,
     * then flips the flag on the new one. For example, tapping A expands A. Tapping A again
     * collapses it, since it is the same workshop. Tapping B afterwards collapses A and expands B.
     */
    private var expandedWorkshop: Workshop? = null
        set(value) {
            field?.let {
                if (it != value) {
                    it.expanded = false
                    notifyItemChanged(getWorkshopPosition(it))
                }
            }

            field = value
            field?.expanded = !(field?.expanded ?: false)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkshopViewHolder {
        return WorkshopViewHolder.create(parent, supportType)
    }

    override fun onBindViewHolder(holder: WorkshopViewHolder, position: Int) {
        val workshop = filteredWorkshops[position]

        holder.bindTo(workshop, listener)

        holder.itemView.setOnClickListener {
            expandedWorkshop = workshop
            // adapterPosition is read at click time rather than captured at bind time, so it
            // reflects any moves since the row was bound.
            notifyItemChanged(holder.adapterPosition)
            notifyListener(workshop, holder.adapterPosition)
        }
    }

    private fun notifyListener(workshop: Workshop, position: Int) {
        // This runs after the toggle, so the expanded flag already holds the new state.
        when (workshop.expanded) {
            true -> listener.onWorkshopExpanded(workshop, position)
            false -> listener.onWorkshopCollapsed(workshop, position)
        }
    }

    override fun getItemCount() = filteredWorkshops.size

    fun refresh(workshops: List<Workshop>) {
        this.workshops.clear()
        this.workshops.addAll(workshops)

        // Unlike the flag setters, filtering here happens synchronously before the redraw.
        filterWorkshops()

        notifyDataSetChanged()
    }

    /**
     * Returns -1 when the workshop is not in the filtered list.
     */
    fun getWorkshopPosition(workshop: Workshop) = filteredWorkshops.indexOf(workshop)

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): Filter.FilterResults {
                // The shared list is rebuilt on the main thread in publishResults, where rows are
                // bound from it; the constraint text is ignored.
                return Filter.FilterResults()
            }

            override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults) {
                filterWorkshops()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * A workshop passes if it belongs to an enabled brand and, for support type 1, is also a
     * service agent. For example, with showPla false and showDeutz true, a workshop belonging to
     * both still passes through the Deutz check.
     */
    private fun filterWorkshops() {
        filteredWorkshops.clear()
        for (workshop in workshops) {
            val validPla = showPla && workshop.belongsToPla()
            val validDeutz = showDeutz && workshop.belongsToDeutz()
            val validWorkshop =
                if (isServiceSchedule) workshop.isServiceAgent else true

            if ((validPla || validDeutz) && validWorkshop) {
                filteredWorkshops.add(workshop)
            }
        }
    }
}
