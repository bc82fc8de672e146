/*
 * Feeds a list of manuals into a RecyclerView and narrows it by a case-insensitive name search.
 * The constructor list is kept in defaultManuals, the full set that every filter runs against. The
 * list shown is held in manuals. publishResults swaps in the filtered list and redraws all rows,
 * and each row's clicks go to the listener passed in.
 */
package com.cylerel.pla.ui.support.manuals

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.models.database.entities.Manual

class ManualListAdapter(private var manuals: List<Manual>, private val listener: ManualSelectListener) :
        RecyclerView.Adapter<ManualViewHolder>(), Filterable {

    /**
     * Every search starts from this full list, so a shorter term typed after a longer one widens
     * the results again.
     */
    private val defaultManuals = manuals

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManualViewHolder {
        return ManualViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ManualViewHolder, position: Int) {
        holder.bindTo(manuals[position], listener)
    }

    override fun getItemCount(): Int {
        return manuals.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val filterResults = FilterResults()
                filterResults.values =
                        if (constraint.isEmpty()) {
                            defaultManuals
                        } else {
                            // Both sides are lowercased before the substring test, so the term
                            // "Pump" keeps a manual named "Water pump guide".
                            defaultManuals.filter { it.name.toLowerCase().contains(constraint.toString().toLowerCase()) }
                        }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                manuals = results.values as List<Manual>
                notifyDataSetChanged()
            }
        }
    }

    interface ManualSelectListener {
        fun onManualSelected(manual: Manual)
    }
}
