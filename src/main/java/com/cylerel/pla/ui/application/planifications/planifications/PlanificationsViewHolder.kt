/*
 * Fills one row of the planifications list from a PlanificationWithRelations and forwards row,
 * delete, edit and duplicate taps to the adapter's PlanificationSelectListener. Unfinished
 * planifications get peak-dependent text colours and an edit icon. Finished ones get a duplicate
 * icon instead. Instances come only from create.
 */
package com.cylerel.pla.ui.application.planifications.planifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.R
import com.cylerel.pla.extensions.getColor
import com.cylerel.pla.models.database.entities.PlanificationWithRelations
import kotlinx.android.synthetic.main.row_planification.view.*

class PlanificationsViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindTo(relation: PlanificationWithRelations,
               listener: PlanificationsAdapter.PlanificationSelectListener) {

        itemView.tvTitle.text = relation.machineName
        itemView.tvSubtitle.text = relation.description

        // The click lambdas capture the relation being bound, so rebinding a recycled row replaces
        // them and taps report the current item.
        itemView.setOnClickListener { listener.onPlanificationSelected(relation) }

        itemView.ivDelete.setOnClickListener { listener.onPlanificationDeleted(relation) }

        // For an unfinished planification with peaks, the title is black and the subtitle
        // normalGray. Without peaks, both are grey.
        if (!relation.planification.isFinished) {

            val textColor = if (relation.planification.hasPeaks()) R.color.black else R.color.grey
            itemView.tvTitle.setTextColor(getColor(textColor))

            val subtitleColor = if (relation.planification.hasPeaks()) R.color.normalGray else R.color.grey
            itemView.tvSubtitle.setTextColor(getColor(subtitleColor))

            itemView.ivEdit.setOnClickListener { listener.onPlanificationEdit(relation) }
            itemView.ivEdit.visibility = View.VISIBLE
            itemView.ivDuplicate.visibility = View.GONE

        } else {
            // Finished planifications cannot be edited, so the edit icon is hidden and duplication
            // is offered instead.
            itemView.ivDuplicate.setOnClickListener { listener.onPlanificationDuplicated(relation) }
            itemView.ivEdit.visibility = View.GONE
            itemView.ivDuplicate.visibility = View.VISIBLE
        }
    }

    companion object {
        internal fun create(parent: ViewGroup): PlanificationsViewHolder {
            // The parent is passed so the row gets its layout params, but attachToRoot stays false
            // because RecyclerView attaches the view itself.
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_planification, parent, false)

            return PlanificationsViewHolder(view)
        }
    }
}
