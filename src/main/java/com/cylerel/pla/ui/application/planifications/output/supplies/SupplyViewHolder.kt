/*
 * Binds one PlanificationSupplyRow into an inflated row_supply layout inside a RecyclerView. The
 * holder is built through create and filled by bindTo, which writes every view's visibility and
 * text on each call. The row's title is a string resource id: it picks both the title text and,
 * for four known titles, the icon beside it. The optional subDescription and the separator appear
 * only when the row asks for them.
 */
package com.cylerel.pla.ui.application.planifications.output.supplies

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import kotlinx.android.synthetic.main.row_supply.view.*

class SupplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindTo(supply: PlanificationSupplyRow) {
        val context = itemView.context
        // Holders are recycled, so the icon is hidden first and shown again only for the four
        // titles matched below; INVISIBLE keeps its space in the layout, unlike GONE.
        itemView.ivIcon.visibility = View.INVISIBLE

        // Titulo
        if (supply.title == null) {
            itemView.tvTitle.visibility = View.GONE
        } else {
            itemView.tvTitle.visibility = View.VISIBLE
            // The title is a string resource id, so setText(Int) looks up the text, and the when
            // below compares it against R.string ids.
            itemView.tvTitle.setText(supply.title!!)

            // Any other title, such as a row with no icon, falls through and keeps the icon hidden
            // from the reset above.
            when (supply.title) {

                R.string.total_per_lot -> {
                    itemView.ivIcon.visibility = View.VISIBLE
                    itemView.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_lot))
                }

                R.string.total_per_tank -> {
                    itemView.ivIcon.visibility = View.VISIBLE
                    itemView.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_tank_full))
                }

                R.string.total_per_final_tank -> {
                    itemView.ivIcon.visibility = View.VISIBLE
                    itemView.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_tank))
                }

                R.string.estimated_aplication_time -> {
                    itemView.ivIcon.visibility = View.VISIBLE
                    itemView.ivIcon.setImageResource(R.drawable.ic_watch)
                }

            }
        }

        // SubDescripcion
        if (supply.subDescription != null) {
            // Both branches set visibility, so a recycled row never keeps a sub-description from
            // the previous item.
            itemView.tvSubDescription.visibility = View.VISIBLE
            itemView.tvSubDescription.text = supply.subDescription
        } else {
            itemView.tvSubDescription.visibility = View.GONE
        }

        itemView.vSeparator.visibility = if (supply.isShowSeparator) View.VISIBLE else View.GONE

        itemView.tvDescription!!.text = supply.description
        itemView.tvValue!!.text = supply.value
    }

    companion object {
        /**
         * attachToRoot is false because the RecyclerView attaches the row itself; parent is only
         * used for context and layout parameters.
         */
        fun create(parent: ViewGroup): SupplyViewHolder = SupplyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_supply, parent, false))
    }

}
