/*
 * Summary-table row that shows one title string; create inflates the row layout and bindTo fills
 * its text view on each bind.
 */
package com.cylerel.pla.ui.application.reports.summary.table

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R

class TitleViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup): TitleViewHolder {
            // Passing false leaves attaching the row to RecyclerView.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.table_summary_title, parent, false)
            return TitleViewHolder(view)
        }
    }

    fun bindTo(title: String) {
        itemView.findViewById<TextView>(R.id.tvTitle).text = title
    }
}
