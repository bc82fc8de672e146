/*
 * Shows a fixed list of supply rows in a RecyclerView with a single view type, creating each
 * holder through SupplyViewHolder.create and binding the row at the same position.
 */
package com.cylerel.pla.ui.application.planifications.output.supplies

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SuppliesAdapter(private val supplies: List<PlanificationSupplyRow>) : RecyclerView.Adapter<SupplyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SupplyViewHolder {
        return SupplyViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: SupplyViewHolder, position: Int) {
        holder.bindTo(supplies[position])
    }

    override fun getItemCount(): Int {
        return supplies.size
    }
}
