/*
 * Keeps its own list of ConfigType rows for the types grid, creates a TypeViewHolder for each row,
 * and passes the one shared selection listener to every bind.
 */
package com.cylerel.pla.ui.configurator.types

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.models.database.entities.ConfigType

class TypesAdapter(private val listener: TypeSelectListener) : RecyclerView.Adapter<TypeViewHolder>() {
    private val types = ArrayList<ConfigType>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder = TypeViewHolder.create(parent)

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) = holder.bindTo(types[position], listener)

    override fun getItemCount(): Int = types.size

    /**
     * Copies the elements into its own list, so later changes to the caller's list do not reach
     * the adapter, then redraws every row. An empty list clears the grid.
     */
    fun refresh(types: List<ConfigType>) {
        this.types.clear()
        this.types.addAll(types)

        notifyDataSetChanged()
    }

    interface TypeSelectListener {
        fun onTypeSelected(type: ConfigType)
    }
}
