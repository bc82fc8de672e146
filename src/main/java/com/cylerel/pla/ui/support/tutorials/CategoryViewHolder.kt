/*
 * Inflates and binds one category row. The arrow and description reflect the category, and a
 * nested list of its tutorials is visible only while the category is expanded.
 */
package com.cylerel.pla.ui.support.tutorials

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.extensions.setResourceFromExpanded
import com.cylerel.pla.helpers.decoration.SimpleDividerItemDecoration
import com.cylerel.pla.models.database.entities.CategoryWithTutorials

import kotlinx.android.synthetic.main.row_tutorial_category.view.*

class CategoryViewHolder private constructor (itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup): CategoryViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_tutorial_category, parent, false)
            return CategoryViewHolder(view)
        }
    }

    fun bindTo(relation: CategoryWithTutorials, listener: TutorialsAdapter.OnClickListener) {
        itemView.ivArrow.setResourceFromExpanded(relation.expanded)

        itemView.tvDescription.text = relation.category.description

        itemView.rvTutorials.apply {
            this.visibility = if (relation.expanded) View.VISIBLE else View.GONE
            // Nested scrolling is off so the inner list moves with the outer one instead of
            // scrolling on its own.
            isNestedScrollingEnabled = false
            // Adds the divider decoration once; a recycled holder keeps the one already added.
            if (itemDecorationCount == 0) addItemDecoration(SimpleDividerItemDecoration(context))
            // A new TutorialsAdapter is set on each bind, carrying this category's tutorials and
            // the click listener down to every tutorial row.
            adapter = TutorialsAdapter(relation.tutorials, listener)
        }
    }
}
