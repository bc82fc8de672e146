/*
 * Sets out the two-way contract for the step indicator: the presenter builds the steps and decides
 * what a tap means, and the view redraws the list, asks for confirmation or moves the parent flow
 * on.
 */
package com.cylerel.pla.ui.application.reports.indicator

import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface IndicatorContract {
    abstract class View : BaseFragment<View, Presenter>() {
        abstract fun refreshSteps(steps: List<Step>, completed: Int)
        abstract fun setCompletedSteps(completed: Int, descriptions: Array<String?>)
        abstract fun showConfirmationMessage(message: Int, nextStep: Step)
        abstract fun goToNextStep()
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {
        abstract fun loadSteps(titles: Array<String>, currentStep: Int)
        abstract fun handleSelection(step: Step)
    }
}
