/*
 * Feeds a list of Lot entities to a spinner-style widget, showing each lot's name in the
 * platform's single-text dropdown row for both the closed and the opened list. Rows are inflated
 * once and then reused through a holder kept in the view tag, and getPositionById maps a lot id
 * back to a list position.
 */
package com.cylerel.pla.ui.application.planifications.create

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.cylerel.pla.models.database.entities.Lot

class LotsAdapter(context: Context, lots: List<Lot>) : ArrayAdapter<Lot>(context, 0, lots) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, convertView, parent)
    }

    /**
     * Both getView and getDropDownView use this method, so the selected item and the dropdown rows
     * look the same.
     */
    private fun createItemView(position: Int, convertView: View?, parent: ViewGroup): View {

        val lot = getItem(position)
        val itemView: View
        val lotViewHolder: LotViewHolder

        // A fresh row gets its holder stored in the tag; a recycled row is assumed to have come
        // from this branch, since its tag is cast back to LotViewHolder.
        if (convertView == null) {
            itemView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false)
            lotViewHolder = LotViewHolder()
            lotViewHolder.tvName = itemView.findViewById<TextView>(android.R.id.text1)
            itemView.tag = lotViewHolder
        } else {
            itemView = convertView
            lotViewHolder = itemView.tag as LotViewHolder
        }

        lotViewHolder.tvName.text = lot!!.name

        return itemView
    }

    /**
     * Scans the list in order and returns the first position whose id matches, or 0 when no lot
     * matches or the list is empty.
     */
    fun getPositionById(lotId: Long): Int {

        val size = count

        for (i in 0 until size) {

            val lot = getItem(i)

            if (lot!!.id == lotId) {
                return i
            }
        }

        return 0
    }

    class LotViewHolder {
        lateinit var tvName: TextView
    }
}
