/*
 * Inflates a table cell view and shows a CellInfo's text on its background.
 */
package com.cylerel.pla.ui.application.reports.summary.table

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R

import kotlinx.android.synthetic.main.table_summary_cell.view.*

class CellViewHolder private constructor(
    var view: View
) : RecyclerView.ViewHolder(view) {

    fun bindTo(cell: CellInfo) {
        itemView.tvValue.text = cell.value
        // Set even when null, so a recycled cell loses the tint of the cell it showed before.
        itemView.tvValue.background = cell.getBackground(itemView.context)
    }

    companion object {

        fun create(parent: ViewGroup): CellViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Not attached here, because the parent attaches it.
            val view = inflater.inflate(R.layout.table_summary_cell, parent, false)
            return CellViewHolder(view)
        }

    }

}
