/*
 * Feeds a sorted list of Service rows to a RecyclerView. Holders come from
 * ServiceViewHolder.create, and each bind passes along the listener given at construction so that
 * row taps reach it.
 */
package com.cylerel.pla.ui.support.services

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.models.database.entities.Service

class ServicesAdapter(
    private val listener: ServiceSelectListener
) : RecyclerView.Adapter<ServiceViewHolder>() {

    private val services = ArrayList<Service>()

    interface ServiceSelectListener {
        fun onServiceSelected(service: Service)
        fun onServiceDetail(service: Service)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        return ServiceViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        holder.bindTo(services[position], listener)
    }

    override fun getItemCount(): Int {
        return services.size
    }

    /**
     * Swaps in the new list sorted by order, ascending, and redraws every row. The caller's list
     * is left as it is, because sortedBy returns a new list.
     */
    fun refresh(services: List<Service>) {
        this.services.clear()
        val sorted = services.sortedBy { it.order }
        this.services.addAll(sorted)
        notifyDataSetChanged()
    }
}
