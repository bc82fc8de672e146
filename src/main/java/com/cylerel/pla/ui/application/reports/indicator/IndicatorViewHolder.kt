/*
 * Draws one row of the step indicator: the title, state circle and icon, progress line colour, row
 * background and description, all derived from the Step's flags. The row's position and the list
 * size decide where the vertical line is cut off. A tap on the row forwards the bound step to the
 * adapter's listener.
 */
package com.cylerel.pla.ui.application.reports.indicator

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R

import kotlinx.android.synthetic.main.row_report_step.view.*

class IndicatorViewHolder private constructor(itemView : View): RecyclerView.ViewHolder(itemView) {

    companion object {
        internal fun create(parent: ViewGroup): IndicatorViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_report_step, parent, false)
            return IndicatorViewHolder(view)
        }
    }

    // size is the adapter's item count and is used only to recognise the last row.
    fun bindTo(step: Step, size: Int, listener: IndicatorAdapter.StepSelectListener) {
        itemView.apply {
            tvTitle.text = step.name
            ivProgress.setBackgroundResource(step.getStateBackgroundRes())
            ivProgress.setImageResource(step.getStateIconRes())
            vProgress.setBackgroundColor(getColor(step.getStateBackgroundColor()))
            updateLimitLine(adapterPosition, size)
            setBackgroundResource(step.getBackgroundRes())
            setOnClickListener { listener.onStepSelected(step) }
            tvDescription.visibility = step.getDetailVisibility()
            // Optional steps always show the fixed optional label in place of any description, and
            // getDetailVisibility keeps the view visible for them.
            tvDescription.text = if (step.isOptional) {
                context.getString(R.string.text_report_optional)
                } else step.description
        }
    }

    // The progress line stops at the icon on the first and last rows
    private fun updateLimitLine(position: Int, size: Int) {
        ConstraintSet().apply {
            clone(itemView.clOption)
            // With a single row, position 0 matches only the first branch, so only the top of the
            // line is joined to the icon.
            when (position) {
                0 -> connect(R.id.vDivider, ConstraintSet.TOP, R.id.ivProgress, ConstraintSet.TOP, 0)
                size-1 -> connect(R.id.vDivider, ConstraintSet.BOTTOM, R.id.ivProgress, ConstraintSet.BOTTOM, 0)
            }
            applyTo(itemView.clOption)
        }
    }

    private fun getColor(color: Int): Int {
        return ContextCompat.getColor(itemView.context, color)
    }
}
