/*
 * Feeds a fixed list of peak suggestions to a RecyclerView. Each row is made and filled by
 * PeakSuggestionViewHolder.
 */
package com.cylerel.pla.ui.application.planifications.output.peaks

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.models.database.entities.PeakSuggestion

/**
 * The list is never changed or replaced here; new data means a new adapter.
 */
class PeakSuggestionsAdapter(private val peakSuggestions: List<PeakSuggestion>) : RecyclerView.Adapter<PeakSuggestionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeakSuggestionViewHolder {
        return PeakSuggestionViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: PeakSuggestionViewHolder, position: Int) {
        holder.bindTo(peakSuggestions[position])
    }

    override fun getItemCount(): Int {
        return peakSuggestions.size
    }
}
