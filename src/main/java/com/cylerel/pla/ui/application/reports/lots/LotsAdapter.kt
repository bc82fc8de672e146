/*
 * Holds a replaceable list of lot relations and binds each one to a LotViewHolder. Every row gets
 * the same listener, which receives either a lot or a planification selection.
 */
package com.cylerel.pla.ui.application.reports.lots

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.models.database.entities.LotWithPlanifications
import com.cylerel.pla.models.database.entities.Planification

class LotsAdapter(private val listener: LotSelectListener) : RecyclerView.Adapter<LotViewHolder>() {
    private val relations = mutableListOf<LotWithPlanifications>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LotViewHolder.create(parent)

    override fun onBindViewHolder(holder: LotViewHolder, position: Int) {
        val relation = relations[position]
        holder.bindTo(relation, listener)
    }

    override fun getItemCount(): Int = relations.size

    /**
     * Copies the given list into the adapter's own list and redraws every row; passing an empty
     * list clears the display.
     */
    fun refresh(relations: List<LotWithPlanifications>) {
        this.relations.clear()
        this.relations.addAll(relations)
        notifyDataSetChanged()
    }

    interface LotSelectListener {
        /**
         * The planification defaults to null, which is how a choice of the lot alone is reported.
         */
        fun onPlanificationSelected(lot: Lot, planification: Planification? = null)
    }
}
