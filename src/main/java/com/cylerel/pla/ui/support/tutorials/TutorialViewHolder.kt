/*
 * Inflates one tutorial row and fills it with the tutorial's name, detail and thumbnail. A tap on
 * the row hands the tutorial to the listener supplied by the adapter.
 */
package com.cylerel.pla.ui.support.tutorials

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.extensions.loadFromUrl
import com.cylerel.pla.models.database.entities.Tutorial

import kotlinx.android.synthetic.main.row_tutorial.view.*

class TutorialViewHolder private constructor (itemView: View): RecyclerView.ViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup): TutorialViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_tutorial, parent, false)
            return TutorialViewHolder(view)
        }
    }

    fun bindTo(tutorial: Tutorial, listener: TutorialsAdapter.OnClickListener) {
        itemView.tvDescription.text = tutorial.name
        itemView.tvDetail.text = tutorial.detail

        itemView.ivPreview.loadFromUrl(tutorial.thumbnailUrl)

        // Set on each bind, so a recycled row reports the tutorial it currently shows.
        itemView.setOnClickListener {
            listener.onClick(tutorial)
        }
    }

}
