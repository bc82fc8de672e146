/*
 * Feeds a RecyclerView one MapViewHolder row per MapInfo, kept in its own list that refresh
 * replaces wholesale.
 */
package com.cylerel.pla.ui.application.reports.summary.maps

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class MapsAdapter() : RecyclerView.Adapter<MapViewHolder>() {

    val maps = ArrayList<MapInfo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapViewHolder {
        return MapViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: MapViewHolder, position: Int) {
        holder.bindTo(maps[position])
    }

    override fun getItemCount(): Int = maps.size

    /**
     * Copies the given entries in place of the old ones and redraws every row.
     */
    internal fun refresh(maps: List<MapInfo>) {
        this.maps.clear()
        this.maps.addAll(maps)
        notifyDataSetChanged()
    }

}
