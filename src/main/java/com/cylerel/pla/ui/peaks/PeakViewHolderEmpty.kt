/*
 * Row shown when there are no peaks to list. Its only behaviour is a text view whose click asks
 * the listener to go back to all peaks.
 */
package com.cylerel.pla.ui.peaks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R

class PeakViewHolderEmpty(view: View) : RecyclerView.ViewHolder(view) {

    internal fun bindTo(listener: PeaksAdapter.OnPeakListener) {
        // The click listener is set again on each bind, so a reused row always calls the listener
        // it was last bound with.
        itemView.findViewById<TextView>(R.id.tvEmpty_peak_back).setOnClickListener { listener.onBackToAllClicked() }
    }

    companion object {
        fun from(parent: ViewGroup): PeakViewHolderEmpty {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.peak_empty, parent, false)
            return PeakViewHolderEmpty(view)
        }
    }
}
