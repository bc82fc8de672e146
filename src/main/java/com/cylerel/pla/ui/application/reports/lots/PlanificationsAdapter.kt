/*
 * Adapter that lists one lot's planifications. The list is sorted once at construction, each row
 * is made by PlanificationViewHolder.create, and onBindViewHolder hands the lot, the planification
 * at that position and the listener to bindTo.
 */
package com.cylerel.pla.ui.application.reports.lots

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.models.database.entities.Planification

import java.util.Collections

class PlanificationsAdapter(private val lot:Lot, planifications:List<Planification>, private val listener:LotsAdapter.LotSelectListener): RecyclerView.Adapter<PlanificationViewHolder>() {

    private val planifications:List<Planification>

    init {
        this.planifications = planifications
        // Sorts the caller's list object in place with BY_DATE, so positions follow that
        // comparator's order; the field refers to this same list.
        Collections.sort(planifications, Planification.BY_DATE)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanificationViewHolder {
        return PlanificationViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: PlanificationViewHolder, position: Int) {
        val planification = planifications[position]

        holder.bindTo(lot, planification, listener)
    }

    /**
     * An empty list gives zero rows.
     */
    override fun getItemCount() = planifications.size

}
