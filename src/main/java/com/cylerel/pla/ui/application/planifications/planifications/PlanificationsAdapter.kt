/*
 * Shows a list of planifications in a RecyclerView: each row comes from
 * PlanificationsViewHolder.create and is bound to one PlanificationWithRelations and the listener.
 * The adapter holds its own copy of the list, and refresh replaces that copy and redraws the whole
 * list.
 */
package com.cylerel.pla.ui.application.planifications.planifications

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.models.database.entities.PlanificationWithRelations

class PlanificationsAdapter
    constructor(private val listener: PlanificationSelectListener) : RecyclerView.Adapter<PlanificationsViewHolder>() {

    private var relations: ArrayList<PlanificationWithRelations> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanificationsViewHolder {
        return PlanificationsViewHolder.create(parent)
    }

    // Every bind sets the bottom margin, because recycled holders keep their old layout params. A
    // row that was once last would otherwise keep the extra space.
    override fun onBindViewHolder(holder: PlanificationsViewHolder, position: Int) {
        val relation = relations[position]
        holder.bindTo(relation, listener)
        // Leave extra space below the last item
        if (position + 1 == itemCount)
            // Layout margins are in pixels. With 5 items, only position 4 gets 84 px and positions
            // 0 to 3 get 0.
            setBottomMargin(holder.itemView, 84)
        else
            setBottomMargin(holder.itemView, 0)
    }

    // Changes the row's existing RecyclerView.LayoutParams in place and assigns them back so the
    // view lays itself out again. The other three margins are always set to 0.
    private fun setBottomMargin(itemView: View?, marginBottom: Int) {
        (itemView?.layoutParams as RecyclerView.LayoutParams).run {
            setMargins(0, 0, 0, marginBottom)
            itemView?.layoutParams = this
        }
    }

    override fun getItemCount(): Int {
        return relations.size
    }

    // Clears and refills the same list instead of replacing it, then notifyDataSetChanged rebinds
    // every row. An empty input leaves the adapter with no rows.
    fun refresh(planifications: List<PlanificationWithRelations>) {
        relations.clear()
        relations.addAll(planifications)
        notifyDataSetChanged()
    }

    // Each row action is passed back with the whole relation, not a position, so callers do not
    // depend on the adapter's current order.
    interface PlanificationSelectListener {
        fun onPlanificationSelected(relation: PlanificationWithRelations)
        fun onPlanificationEdit(relation: PlanificationWithRelations)
        fun onPlanificationDeleted(relation: PlanificationWithRelations)
        fun onPlanificationDuplicated(relation: PlanificationWithRelations)
    }

}
