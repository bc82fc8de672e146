/*
 * Inflates and fills one manual row, using the name as the title and the description as the
 * subtitle. Both the arrow and the whole row report a click to the listener with the bound manual.
 */
package com.cylerel.pla.ui.support.manuals

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.Manual

import kotlinx.android.synthetic.main.row_single_list_item.view.*

class ManualViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindTo(manual: Manual, listener: ManualListAdapter.ManualSelectListener) {
        itemView.tvTitle.text = manual.name
        itemView.tvSubtitle.text = manual.description

        // Listeners are reset on every bind, so a recycled row reports its newest manual and not
        // the one it first showed.
        itemView.ivArrow.setOnClickListener { listener.onManualSelected(manual) }
        itemView.setOnClickListener { listener.onManualSelected(manual) }
    }

    companion object {
        fun create(parent: ViewGroup): ManualViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val root = inflater.inflate(R.layout.row_single_list_item, parent, false)
            return ManualViewHolder(root)
        }
    }
}
