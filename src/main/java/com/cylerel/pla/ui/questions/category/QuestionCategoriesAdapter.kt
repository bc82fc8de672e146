/*
 * Binds a fixed list of categories to rows. Each bind passes the same listener to the holder, so a
 * tap on any row reaches the single CategorySelectListener.
 */
package com.cylerel.pla.ui.questions.category

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.models.database.entities.QuestionCategory

class QuestionCategoriesAdapter(
    private val listener: CategorySelectListener,
    private val questionCategories: List<QuestionCategory>
) : RecyclerView.Adapter<QuestionCategoriesViewHolder>() {


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): QuestionCategoriesViewHolder {
        // viewType is not used, because every row uses the same holder.
        return QuestionCategoriesViewHolder.create(parent)
    }

    override fun onBindViewHolder(
        holder: QuestionCategoriesViewHolder,
        position: Int
    ) {
        holder.bindTo(questionCategories[position], listener)
    }

    override fun getItemCount(): Int {
        return questionCategories.size
    }

    /**
     * QuestionCategoriesActivity implements this to open the chosen category.
     */
    interface CategorySelectListener {
        fun onCategorySelected(category: QuestionCategory)
    }

}
