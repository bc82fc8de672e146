/*
 * Holds one inflated row_service row and binds a Service to it. It shows the description, reports
 * a tap on the details label as onServiceDetail and reports a tap on the row as onServiceSelected.
 */
package com.cylerel.pla.ui.support.services

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.Service

class ServiceViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Both click listeners are set again on every bind, so a recycled holder reports the Service
     * it currently shows, not an earlier one.
     */
    fun bindTo(service: Service, listener: ServicesAdapter.ServiceSelectListener) {
        val tvDescription = itemView.findViewById<TextView>(R.id.tvDescription)
        tvDescription.text = service.description
        itemView.findViewById<TextView>(R.id.tvDetails).setOnClickListener { listener.onServiceDetail(service) }
        itemView.setOnClickListener { listener.onServiceSelected(service) }
    }

    companion object {

        /**
         * Inflated with attachToRoot false because RecyclerView adds the row itself.
         */
        internal fun create(parent: ViewGroup): ServiceViewHolder {
            return ServiceViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.row_service,
                    parent, false
                )
            )
        }
    }
}
