/*
 * Renders one lot row with an expandable nested list of its planifications. A lot with
 * planifications opens or closes that list when the row is tapped, and reports the lot as selected
 * through a separate continue control. A lot without planifications reports its selection when the
 * row itself is tapped. The open or closed state is written back into the relation, so a row that
 * is bound again shows the same state.
 */
package com.cylerel.pla.ui.application.reports.lots

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.R
import com.cylerel.pla.helpers.decoration.SimpleDividerItemDecoration
import com.cylerel.pla.models.database.entities.LotWithPlanifications
import kotlinx.android.synthetic.main.row_report_lot.view.*

class LotViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // Each bind sets every listener and visibility again, because a recycled holder may have shown
    // a lot of the other kind before.
    fun bindTo(relation: LotWithPlanifications, listener: LotsAdapter.LotSelectListener) {
        with(itemView) {
            val hasPlanifications = relation.planifications.isNotEmpty()
            tvDescription.text = relation.lot.name
            ivArrow.visibility = if (!hasPlanifications) View.GONE else View.VISIBLE

            if (hasPlanifications) {
                isOpened(itemView, relation.isOpened)
                rvPlanifications.apply {
                    // The count check stops a reused holder from adding another divider on every
                    // bind.
                    if (itemDecorationCount == 0) addItemDecoration(SimpleDividerItemDecoration(context))
                    adapter = PlanificationsAdapter(relation.lot, relation.planifications, listener)
                }
                tvContinue.setOnClickListener {
                    listener.onPlanificationSelected(relation.lot)
                }
                setOnClickListener {
                    // The group's current visibility decides the toggle, so a row that is shown
                    // closed opens on the next tap.
                    val selected = gPlanifications.visibility == View.VISIBLE
                    isOpened(itemView, !selected)
                    relation.isOpened = !selected
                }
            } else {
                gPlanifications.visibility = View.GONE
                setOnClickListener { listener.onPlanificationSelected(relation.lot) }
            }
        }
    }

    fun isOpened(itemView: View, opened: Boolean) =
        with(itemView) {
            gPlanifications.visibility = if (!opened) View.GONE else View.VISIBLE
            ivArrow.setImageResource(if (!opened) R.drawable.ic_keyboard_arrow_down_black_36dp else R.drawable.ic_keyboard_arrow_up_black_36)
        }

    companion object {
        fun create(parent: ViewGroup): LotViewHolder =
            LayoutInflater.from(parent.context).inflate(R.layout.row_report_lot, parent, false).run { LotViewHolder(this) }
    }
}
