/*
 * Shows one ConfigType as a grid cell. create inflates the row layout without attaching it to the
 * parent, and bindTo fills in the image and description and sends taps back through the adapter's
 * listener.
 */
package com.cylerel.pla.ui.configurator.types

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.extensions.getUnbreakable
import com.cylerel.pla.extensions.loadFromUrl
import com.cylerel.pla.models.database.entities.ConfigType

class TypeViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Views are looked up again on every bind. The click handler is also replaced on every bind,
     * so a recycled row reports only the type it currently shows.
     */
    fun bindTo(machineType: ConfigType, listener: TypesAdapter.TypeSelectListener) {
        itemView.findViewById<ImageView>(R.id.ivType).loadFromUrl(machineType.imageUrl)
        itemView.findViewById<TextView>(R.id.tvDescription).text = machineType.description.getUnbreakable()
        itemView.setOnClickListener { listener.onTypeSelected(machineType) }
    }

    companion object {
        internal fun create(parent: ViewGroup): TypeViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_config_type, parent, false)
            return TypeViewHolder(itemView)
        }
    }
}
