/*
 * Shows one lot row. create inflates row_lot for a RecyclerView parent, and bindTo fills in the
 * client title and lot name and routes taps on the description, edit and delete views to the
 * listener.
 */
package com.cylerel.pla.ui.lots

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.Lot

class LotViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    internal fun bindTo(lot: Lot, title: String?, listener: LotsAdapter.OnLotClickListener) {
        itemView.apply {
            // A null title hides the client header with GONE, so the row reserves no space for it.
            findViewById<TextView>(R.id.tvClient).visibility = if (title == null) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tvClient).text = title
            findViewById<TextView>(R.id.tvDescription).text = lot.name
            // layoutPosition is read when the tap happens, not at bind time, so the listener gets
            // the row's current position.
            findViewById<TextView>(R.id.tvDescription).setOnClickListener { view -> listener.lotSelected(lot, view, layoutPosition) }
            findViewById<ImageView>(R.id.ivEdit).setOnClickListener { view -> listener.editButtonClicked(lot, view, layoutPosition) }
            findViewById<ImageView>(R.id.ivDelete).setOnClickListener { view -> listener.deleteButtonClicked(lot, view, layoutPosition) }
        }
    }

    //region Companion object
    companion object {
        internal fun create(parent: ViewGroup): LotViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_lot, parent, false)
            return LotViewHolder(view)
        }
    }
    //endregion
}
