/*
 * Shows material groups in a RecyclerView. refresh replaces the rows, each row is bound through
 * MaterialGroupViewHolder, and taps go to the MaterialSelectListener given at construction.
 */
package com.cylerel.pla.ui.configurator.materialGroups

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.models.database.entities.ConfigMaterialGroup

class MaterialGroupsAdapter(private val listener: MaterialSelectListener): RecyclerView.Adapter<MaterialGroupViewHolder>() {

    private var materialGroups: ArrayList<ConfigMaterialGroup> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MaterialGroupViewHolder.create(parent)

    override fun onBindViewHolder(holder: MaterialGroupViewHolder, position: Int) {
        holder.bindTo(materialGroups[position], listener)
    }

    override fun getItemCount() = materialGroups.size

    /**
     * Copies the given groups into the adapter's own list, so later changes to the caller's list
     * don't appear until the next refresh; an empty list leaves zero rows.
     */
    fun refresh(materialGroups: List<ConfigMaterialGroup>) {
        this.materialGroups.clear()
        this.materialGroups.addAll(materialGroups)
        notifyDataSetChanged()
    }

    interface MaterialSelectListener {

        fun onMaterialSelected(materialGroup: ConfigMaterialGroup)
    }
}
