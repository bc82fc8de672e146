/*
 * Feeds a fixed address list into a RecyclerView, one row per entry, passing each row tap to the
 * shared listener.
 */
package com.cylerel.pla.ui.lots.detail

import android.location.Address
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class AddressesAdapter(
        private val addresses: List<Address>,
        private val listener: AddressesAdapter.AddressClickListener
) : RecyclerView.Adapter<AddressViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder = AddressViewHolder.create(parent)

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.bindTo(addresses[position], listener)
    }

    override fun getItemCount(): Int = addresses.size

    /**
     * Receives the tapped Address.
     */
    interface AddressClickListener {
        fun onClick(address: Address)
    }
}
