/*
 * Shows one android.location.Address per list row. create inflates row_address for the parent
 * without attaching it, and bindTo fills the feature name and first address line and forwards row
 * taps to the listener.
 */
package com.cylerel.pla.ui.lots.detail

import android.location.Address
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.R

class AddressViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    internal fun bindTo(address: Address, listener: AddressesAdapter.AddressClickListener) {
        itemView.findViewById<TextView>(R.id.tvName).text = address.featureName
        // Views are looked up again on every bind.
        itemView.findViewById<TextView>(R.id.tvDescription).text = address.getAddressLine(0)

        // Replaces any click listener left from the row's previous address.
        itemView.setOnClickListener { listener.onClick(address) }
    }

    companion object {

        /**
         * The constructor is private, so holders come only from here.
         */
        internal fun create(parent: ViewGroup): AddressViewHolder {
            return AddressViewHolder(LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.row_address, parent, false))
        }
    }
}
