/*
 * Lists peaks with a header row at position 0, followed by one row per peak. When the data is
 * empty and this is not the favourites tab, the single row is the empty-state row instead.
 * updatePeaks replaces the data and redraws everything. One listener is handed to every holder.
 */
package com.cylerel.pla.ui.peaks

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.models.database.entities.Peak

class PeaksAdapter(private val listener: OnPeakListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val ITEM_VIEW_TYPE_HEADER = 0
        private const val ITEM_VIEW_TYPE_ITEM = 1
        private const val ITEM_VIEW_TYPE_EMPTY = 2
    }

    private val peaks = mutableListOf<Peak>()
    private var isFavTab = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_HEADER -> PeakViewHolderHeader.from(parent)
            ITEM_VIEW_TYPE_ITEM -> PeakViewHolder.from(parent)
            ITEM_VIEW_TYPE_EMPTY -> PeakViewHolderEmpty.from(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PeakViewHolder -> {
                // Peak rows start at position 1 because the header takes position 0.
                val peak = peaks[position - 1]
                holder.bindTo(peak, listener)
            }
            is PeakViewHolderHeader -> {
                holder.bindTo(listener)
            }
            is PeakViewHolderEmpty -> {
                holder.bindTo(listener)
            }
            else -> throw ClassCastException("Unknown holder")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Checked before position 0, so with no peaks outside favourites the only row is the
            // empty row, not the header. On the favourites tab an empty list shows just the
            // header.
            !isFavTab && peaks.isEmpty() -> ITEM_VIEW_TYPE_EMPTY
            position == 0 -> ITEM_VIEW_TYPE_HEADER
            else -> ITEM_VIEW_TYPE_ITEM
        }
    }

    /**
     * One extra row for the header or empty row; 3 peaks give 4 positions.
     */
    override fun getItemCount(): Int = peaks.size + 1

    /**
     * The peaks are copied into the adapter's own list, so later changes to the caller's list have
     * no effect here. isFavTab defaults to false and must be passed as true for the favourites
     * tab.
     */
    fun updatePeaks(peaks: List<Peak>, isFavTab: Boolean = false) {
        this@PeaksAdapter.isFavTab = isFavTab
        this@PeaksAdapter.peaks.clear()
        this@PeaksAdapter.peaks.addAll(peaks)
        notifyDataSetChanged()
    }

    interface OnPeakListener {
        fun onFavouriteClicked(peak: Peak)
        fun onOnlyIsoChange(isOnlyIso: Boolean)
        fun onBackToAllClicked()
    }
}
