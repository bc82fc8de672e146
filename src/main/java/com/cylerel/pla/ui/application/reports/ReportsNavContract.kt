/*
 * Declares the contract for a multi-step report flow. The fragment view shows a step indicator and
 * swaps step fragments by tag. The presenter returns the ReportConfiguration being filled and the
 * chosen lot, machine, period and planification. ReportStep lets each step judge that
 * configuration.
 */
package com.cylerel.pla.ui.application.reports

import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter
import java.util.Date

interface ReportsNavContract {

    interface ReportStep {

        fun validate(config: ReportConfiguration): Boolean
    }

    abstract class View : BaseFragment<View, Presenter>() {

        abstract fun showReportIndicator(stepsSize: Int)

        /**
         * targetFragment defaults to null; a default on an abstract member carries over to every
         * override, which may not declare its own.
         */
        abstract fun goToNextStep(targetFragment: Int? = null)

        abstract fun reloadFragment(currentFragment: String)

        abstract fun loadFragment(fragmentTag: String)

        abstract fun onPlanificationCreated(planification: Planification?)

        abstract fun confirmStep()

        abstract fun increaseStep(): Int

    }

    abstract class Presenter : BasePresenter<Presenter, View>() {

        abstract fun validateStep(step: ReportStep)

        abstract fun loadFlow(flow: Int)

        /**
         * Omitting configuration passes a new empty ReportConfiguration, created on each call, so
         * its lateinit fields start unset.
         */
        abstract fun setFlow(type: Int, configuration: ReportConfiguration = ReportConfiguration())

        abstract fun getStepDetails(currentFragment: String, currentStep: Int): Pair<Int, Array<String?>>

        abstract fun setPlanification(planification: Planification?)

        abstract fun updateDescriptions(currentStep: Int)

        abstract fun nextStep(currentStep: Int, targetFragment: Int)

        abstract fun getSelectedLot(): Lot?
        abstract fun getSelectedMachine(): Machine?
        abstract fun getSelectedPeriod(): Pair<Date, Date>?
        abstract fun getConfiguration(): ReportConfiguration
        abstract fun getSelectedPlanification(): Planification?
        abstract fun completeMachineStep(machine: Machine)

    }
}
