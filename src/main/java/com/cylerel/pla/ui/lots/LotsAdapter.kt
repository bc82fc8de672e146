/*
 * Binds a list of lots, which may contain null placeholders, to RecyclerView rows, showing a
 * client heading only on the first row of each run of lots sharing a client and marking one row as
 * selected. Row clicks reach the OnLotClickListener through the view holder; selectLot stores a
 * position and rebinds the list so the highlight moves.
 */
package com.cylerel.pla.ui.lots

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.PlaApplication
import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.Lot

class LotsAdapter(
        private val groups: List<Lot?>, private val listener: OnLotClickListener)
    : RecyclerView.Adapter<LotViewHolder>() {

    /**
     * NO_POSITION means no row is selected; otherwise exactly the row at this position gets
     * isSelected on its client and description text.
     */
    private var selectedPos = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LotViewHolder =
            LotViewHolder.create(parent)

    override fun onBindViewHolder(holder: LotViewHolder, position: Int) {
        // Null entries stay in the count but bind nothing; their row is hidden so a recycled holder
        // shows no previous content.
        val group = groups[position]
        holder.itemView.visibility = if (group != null) View.VISIBLE else View.INVISIBLE
        if (group != null) {
            holder.bindTo(group,
                    getTitle(group, if (position - 1 >= 0) groups[position - 1] else null),
                    listener)
            holder.itemView.findViewById<TextView>(R.id.tvClient).isSelected =
                    selectedPos == position
            holder.itemView.findViewById<TextView>(R.id.tvDescription).isSelected =
                    selectedPos == position
        }
    }

    override fun getItemCount(): Int = groups.size

    /**
     * Returns a heading only where the client changes: after no previous lot (first row, or one
     * following a null placeholder) it is the lot's own client, possibly null; for clients A, A, B
     * it gives "A", null, "B"; a null client after a different one falls back to text_others.
     */
    private fun getTitle(group: Lot, previousGroup: Lot?): String? =
            when {
                previousGroup == null -> group.client
                !TextUtils.equals(group.client, previousGroup.client) -> {
                    val context = PlaApplication.getContext()
                    group.client ?: context.getString(R.string.text_others)
                }
                else -> null
            }

    interface OnLotClickListener {
        fun editButtonClicked(lot: Lot, v: View, layoutPosition: Int)
        fun deleteButtonClicked(lot: Lot, v: View, layoutPosition: Int)
        fun lotSelected(lot: Lot, view: View, layoutPosition: Int)
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the previously selected and the newly
     * selected rows refresh.
     */
    fun selectLot(newSelectedPosition: Int) {
        this.selectedPos = newSelectedPosition
        notifyDataSetChanged()
    }
}
