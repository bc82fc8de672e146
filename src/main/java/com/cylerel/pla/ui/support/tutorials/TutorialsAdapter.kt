/*
 * Feeds a list of tutorials into TutorialViewHolder rows and gives each row the shared click
 * listener; the list is fixed at construction.
 */
package com.cylerel.pla.ui.support.tutorials

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.models.database.entities.Tutorial

class TutorialsAdapter(private val tutorials: List<Tutorial>, private val listener: OnClickListener) :
        RecyclerView.Adapter<TutorialViewHolder>() {

    /**
     * Implemented by TutorialsFragment and passed down through CategoriesAdapter and
     * CategoryViewHolder to each row.
     */
    interface OnClickListener {
        fun onClick(tutorial: Tutorial)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialViewHolder = TutorialViewHolder.create(parent)

    override fun getItemCount(): Int = tutorials.size

    override fun onBindViewHolder(holder: TutorialViewHolder, position: Int) {
        val tutorial = tutorials[position]
        holder.bindTo(tutorial, listener)
    }
}
