/*
 * Builds one Step for each title, with ids equal to their positions, and decides what tapping a
 * step does.
 */
package com.cylerel.pla.ui.application.reports.indicator

import com.cylerel.pla.R

class IndicatorPresenter : IndicatorContract.Presenter() {

    private var steps: ArrayList<Step> = arrayListOf()

    override fun loadSteps(titles: Array<String>, currentStep: Int) {
        steps = arrayListOf()
        titles.apply {
            for (i in 0 until this.size) {
                steps.add(Step(i, this[i]))
            }
        }.also {
            // Marks the last step optional; an empty titles array makes this index -1 and throws.
            steps[it.size -1].isOptional = true
        }

        getViewOrThrow().apply {
            refreshSteps(steps, currentStep)
        }
    }

    /**
     * A done step asks for confirmation before going back, the next step advances at once, and
     * later steps only show an error.
     */
    override fun handleSelection(step: Step) {
        getViewOrThrow().apply {
            when {
                step.isDone -> showConfirmationMessage(R.string.action_report_select_back, step)
                step.isNext -> goToNextStep()
                else -> showError(R.string.action_report_select_front)
            }
        }
    }
}
