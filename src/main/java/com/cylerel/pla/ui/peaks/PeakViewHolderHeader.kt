/*
 * Header row with a switch. Each change to the switch is forwarded to the listener as the only-ISO
 * filter.
 */
package com.cylerel.pla.ui.peaks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R

class PeakViewHolderHeader(view: View) : RecyclerView.ViewHolder(view) {

    internal fun bindTo(listener: PeaksAdapter.OnPeakListener) {
        // Binding never sets the switch's checked state, so no callback fires during bind and the
        // switch keeps whatever state the view already has.
        itemView.findViewById<Switch>(R.id.sIso)
                .setOnCheckedChangeListener { _, isChecked -> listener.onOnlyIsoChange(isChecked) }
    }


    companion object {
        fun from(parent: ViewGroup): PeakViewHolderHeader {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_peak_header, parent, false)
            return PeakViewHolderHeader(view)
        }
    }
}
