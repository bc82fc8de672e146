/*
 * Shows the questions one row each, in the list's order, with rows made and filled by
 * NewQuestionViewHolder.
 */
package com.cylerel.pla.ui.questions.message

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.models.database.entities.Question

/**
 * Holds a fixed list; the fragment builds a new adapter for each history update.
 */
class NewQuestionAdapter(private val questions: List<Question>) : RecyclerView.Adapter<NewQuestionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewQuestionViewHolder =
            NewQuestionViewHolder.create(parent)

    override fun onBindViewHolder(holder: NewQuestionViewHolder, position: Int) {
        // position runs from 0 to size - 1, as reported by getItemCount.
        holder.bindTo(questions[position])
    }

    override fun getItemCount(): Int = questions.size
}
