/*
 * Shows tutorial categories as an expandable list that a search term and a tutorial type can
 * narrow. refresh stores the full list in relations and shows all of it. The Filter then builds
 * filteredRelations from relations, and binding and item count read only filteredRelations.
 * setFilteredType must be called before filtering, because performFiltering keeps only tutorials
 * whose type equals filteredType.
 */
package com.cylerel.pla.ui.support.tutorials

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.models.database.entities.CategoryWithTutorials
import com.cylerel.pla.models.database.entities.Tutorial

import kotlinx.android.synthetic.main.row_tutorial_category.view.*

class CategoriesAdapter(private val listener: TutorialsAdapter.OnClickListener) : RecyclerView.Adapter<CategoryViewHolder>(),
        Filterable {

    // Full unfiltered list: every filter run starts from it, and it keeps the expansion state
    // between runs.
    private var relations: List<CategoryWithTutorials> = emptyList()
    private var filteredRelations: List<CategoryWithTutorials> = emptyList()
    private var filteredType: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder = CategoryViewHolder.create(parent)

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val relation = this.filteredRelations[position]
        holder.bindTo(relation, this.listener)

        // The listener is set again on each bind, so a recycled row toggles the relation it now
        // shows.
        holder.itemView.clCategory.setOnClickListener { expandOrShrink(holder, relation) }
    }

    private fun expandOrShrink(holder: CategoryViewHolder, relation: CategoryWithTutorials) {
        // The shown relation may be a copy built by performFiltering, so the flag is also written
        // to the matching entry in relations, because the next filter run copies expanded from
        // there.
        val indexOf: Int = this.relations.indexOf(relation)
        relation.expanded = !relation.expanded
        this.relations[indexOf].expanded = relation.expanded
        notifyItemChanged(holder.adapterPosition)
    }

    override fun getItemCount(): Int = this.filteredRelations.size

    fun refresh(relations: List<CategoryWithTutorials>) {
        this.relations = relations.toMutableList()
        this.filteredRelations = relations.toMutableList()
        notifyDataSetChanged()
    }

    fun setFilteredType(type: Int) {
        this.filteredType = type
    }

    override fun getFilter(): Filter = object: Filter() {

        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredResults: MutableList<CategoryWithTutorials> = mutableListOf()
            relations.forEach { relation ->
                val tutorialsFiltered: List<Tutorial> = relation.getTutorialsFilteredByTerm(constraint)
                // A category is kept only when the term matches at least one of its tutorials.
                if (tutorialsFiltered.isNotEmpty()) {
                    // Copy of the category holding only the matching tutorials of the current type
                    val categoriesWithTutorials: CategoryWithTutorials = CategoryWithTutorials(relation.category).apply {
                        tutorials = tutorialsFiltered.filter { it.type == filteredType }

                        expanded = relation.expanded
                    }
                    filteredResults.add(categoriesWithTutorials)
                }
            }
            return FilterResults().apply { values = filteredResults }
        }

        // Android's Filter calls this on the main thread after performFiltering finishes, so the
        // list swap and the redraw happen there.
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            val filteredResults = results.values as List<CategoryWithTutorials>
            filteredRelations = filteredResults
            notifyDataSetChanged()
        }
    }
}
