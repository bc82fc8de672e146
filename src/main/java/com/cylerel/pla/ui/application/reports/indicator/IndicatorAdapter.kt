/*
 * Keeps its own list of the indicator's steps and turns a count of finished steps into done, next
 * and description flags on each one. It redraws the whole list after every change and passes row
 * taps to the listener.
 */
package com.cylerel.pla.ui.application.reports.indicator

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class IndicatorAdapter(private val listener: StepSelectListener) : RecyclerView.Adapter<IndicatorViewHolder>() {

    private val steps = ArrayList<Step>()

    interface StepSelectListener {
        fun onStepSelected(step: Step)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndicatorViewHolder {
        return IndicatorViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: IndicatorViewHolder, position: Int) {
        val step = steps[position]
        holder.bindTo(step, steps.size, listener)
    }

    override fun getItemCount() = steps.size

    /**
     * Replaces the list contents, but the Step objects stay shared with the caller and are later
     * mutated by setCompleted.
     */
    fun refresh(steps: List<Step>) {
        this.steps.clear()
        this.steps.addAll(steps)
        notifyDataSetChanged()
    }

    /**
     * With completed = 1, steps 0 and 1 become done with descriptions[0] and [1], and step 2
     * becomes next; descriptions needs an entry for every step index.
     */
    fun setCompleted(completed: Int, descriptions: Array<String?>) {
        for (i in 0 until steps.size) {
            steps[i].apply {
                isNext = completed + 1 == i
                isDone = i <= completed
                description = if (this.isDone) descriptions[i] else null
            }
        }
        notifyDataSetChanged()
    }
}
