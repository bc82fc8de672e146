/*
 * Shows a fixed list of event items in a RecyclerView, one row per item, and passes a tapped row's
 * item to the listener.
 */
package com.cylerel.pla.ui.commercial.events

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.models.api.CommercialItemDto

class CommercialNewEventsAdapter(private val events: List<CommercialItemDto>,
                                 private val listener: OnNewEventListener)
    : RecyclerView.Adapter<CommercialNextEventsViewHolder>() {

    interface OnNewEventListener {
        fun onNewEventClicked(event: CommercialItemDto)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommercialNextEventsViewHolder
            = CommercialNextEventsViewHolder.create(parent)

    override fun onBindViewHolder(holder: CommercialNextEventsViewHolder, position: Int)
            = holder.bindTo(events[position], listener)

    override fun getItemCount(): Int = events.size

}
