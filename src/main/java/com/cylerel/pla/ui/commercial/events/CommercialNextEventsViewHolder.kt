/*
 * Inflates one event row and fills it from an item. The date range, hour and title go into text
 * views. A tap anywhere on the container reports that item to the listener.
 */
package com.cylerel.pla.ui.commercial.events

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.models.api.CommercialItemDto

import kotlinx.android.synthetic.main.row_commercial_new_event.view.*

class CommercialNextEventsViewHolder private constructor(itemView: View)
    : RecyclerView.ViewHolder(itemView)  {

    companion object {
        /**
         * The constructor is private, so rows are made only here. Inflating against the parent
         * with attachToRoot false gives the row the parent's layout params and leaves adding it to
         * RecyclerView.
         */
        fun create(parent: ViewGroup): CommercialNextEventsViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_commercial_new_event, parent, false)
            return CommercialNextEventsViewHolder(view)
        }
    }

    fun bindTo(event: CommercialItemDto,
               listener: CommercialNewEventsAdapter.OnNewEventListener) {
        itemView.run {
            tvCommercialNewEventDates.text = event.datesFromTo
            tvCommercialNewEventHour.text = event.hour
            tvCommercialNewEventTitle.text = event.title
            // Each bind sets a new listener over the old one, so a recycled row reports the item
            // it now shows.
            clEventContainer.setOnClickListener { listener.onNewEventClicked(event) }
        }
    }
}
