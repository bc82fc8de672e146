/*
 * Builds and fills one list row for a material group: create inflates the row layout, and bindTo
 * shows the group's description and makes a tap on the row report that group to the listener.
 */
package com.cylerel.pla.ui.configurator.materialGroups

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.ConfigMaterialGroup

import kotlinx.android.synthetic.main.row_config_material.view.*

class MaterialGroupViewHolder private constructor(itemView: View): RecyclerView.ViewHolder(itemView) {

    // This runs again each time a recycled row is reused, so the click listener is replaced and a
    // tap always reports the group now shown.
    fun bindTo(materialGroup: ConfigMaterialGroup, listener: MaterialGroupsAdapter.MaterialSelectListener) {
        itemView.run {
            tvDescription.text = materialGroup.description
            setOnClickListener { listener.onMaterialSelected(materialGroup) }
        }
    }

    companion object {

        internal fun create(parent: ViewGroup): MaterialGroupViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_config_material, parent, false)
            return MaterialGroupViewHolder(view)
        }
    }
}
