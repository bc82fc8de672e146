/*
 * Holds the wizard's data: the ordered step tags of the chosen report type, the
 * ReportConfiguration that steps fill in, and one display string per step. The view passes in its
 * step index, and the presenter answers by calling loadFragment or reloadFragment. A completed
 * step goes through completeStep, which advances the view's counter, stores that step's
 * description and returns to the indicator. setFlow must run before any method that reads the
 * lateinit flow or descriptions.
 */
package com.cylerel.pla.ui.application.reports

import android.annotation.SuppressLint
import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.application.reports.ReportsNavFragment.Companion.LOT
import com.cylerel.pla.ui.application.reports.ReportsNavFragment.Companion.MACHINE
import com.cylerel.pla.ui.application.reports.ReportsNavFragment.Companion.TAG_HEADER
import com.cylerel.pla.ui.application.reports.ReportsNavFragment.Companion.TAG_INDICATOR
import com.cylerel.pla.ui.application.reports.ReportsNavFragment.Companion.TAG_LOT
import com.cylerel.pla.ui.application.reports.ReportsNavFragment.Companion.TAG_MACHINE
import com.cylerel.pla.ui.application.reports.ReportsNavFragment.Companion.TAG_OBSERVATION
import com.cylerel.pla.ui.application.reports.ReportsNavFragment.Companion.TAG_PERIOD
import com.cylerel.pla.ui.application.reports.ReportsNavFragment.Companion.TAG_VARIABLES
import java.util.Date

class ReportsNavPresenter : ReportsNavContract.Presenter() {

    /**
     * Replaced as a whole by setFlow and saved by the fragment across recreation.
     */
    private var configuration = ReportConfiguration()
    /**
     * Step tags of the active report, where a tag's position is its step index.
     */
    private lateinit var currentFlow: Array<String>
    /**
     * Summary text per step, the same length as currentFlow, and null until that step is
     * completed.
     */
    private lateinit var descriptions: Array<String?>

    //region Contract methods

    override fun loadFlow(type: Int) {
        // Starts a new report of the given type and then shows the indicator.
        setFlow(type)
        viewOrThrow.loadFragment(TAG_INDICATOR)
    }

    override fun setFlow(type: Int, configuration: ReportConfiguration) {
        currentFlow = when (type) {
            LOT -> flowLot
            MACHINE -> flowMachine
            else -> throw IllegalArgumentException("The type is not supported")
        }

        // The configuration records its own type before it is kept.
        configuration.type = type
        this.configuration = configuration

        // Resets all descriptions, giving six nulls for the lot flow and five for the machine
        // flow.
        descriptions = arrayOfNulls(currentFlow.size)
    }

    override fun getConfiguration(): ReportConfiguration = configuration

    @SuppressLint("WrongConstant")
    override fun nextStep(currentStep: Int, nextStep: Int) {
        val view = viewOrThrow
        // A target past the last index is ignored. A target after the current index adds a new
        // child, and one at or before it pops back to the existing child; from step 3 to step 1 in
        // the lot flow, TAG_LOT is reloaded.
        if (nextStep < currentFlow.size) {
            val next = currentFlow[nextStep]

            if (nextStep > currentStep) {
                view.loadFragment(next)
            } else {
                view.reloadFragment(next)
            }
        }
    }

    @SuppressLint("WrongConstant")
    override fun getStepDetails(currentTag: String, currentStep: Int): Pair<Int, Array<String?>> {
        // On a step screen every earlier step counts as completed, so the count is the index minus
        // one: TAG_VARIABLES in the machine flow (index 2) gives 1, and a tag missing from the
        // flow gives -2.
        val step = if (currentTag == TAG_INDICATOR) currentStep else currentFlow.indexOf(currentTag) - 1
        return Pair(step, descriptions)
    }

    override fun validateStep(step: ReportsNavContract.ReportStep) {
        // If validation fails, the counter and the screen stay as they are.
        if (step.validate(configuration)) {
            completeStep()
        }
    }

    override fun completeMachineStep(machine: Machine) {
        // A machine pick needs no validation, so it is stored and the step completes.
        configuration.machine = machine
        completeStep()
    }

    private fun completeStep() {
        val view = viewOrThrow
        // The counter is increased before the description is written at the new index, and the
        // indicator is loaded last so its back-stack callback sees the updated step.
        val currentStep = view.increaseStep()
        updateDescription(currentStep)
        view.loadFragment(TAG_INDICATOR)
    }

    @SuppressLint("WrongConstant")
    private fun updateDescription(currentStep: Int) {
        // Out-of-range indexes, -1 included, are skipped. Each tag maps to one field of the
        // configuration, and any other tag, TAG_SUMMARY included, throws
        // IndexOutOfBoundsException.
        if (currentStep in 0 until currentFlow.size) {
            val tag = currentFlow[currentStep]
            val description = when (tag) {
                TAG_PERIOD -> configuration.periodDescription
                TAG_LOT -> configuration.lot.name
                TAG_HEADER -> configuration.addressedTo
                TAG_MACHINE -> configuration.machine.description
                TAG_VARIABLES -> configuration.variablesDescription
                TAG_OBSERVATION -> configuration.observation
                else -> throw IndexOutOfBoundsException("The step is not supported")
            }
            descriptions[currentStep] = description
        }
    }

    override fun updateDescriptions(currentStep: Int) {
        // Rebuilds descriptions 0 through currentStep inclusive, for use after setFlow has reset
        // the array on recreation.
        if (currentStep >= 0) {
            for (i in 0..currentStep) {
                updateDescription(i)
            }
        }
    }

    override fun getSelectedPeriod(): Pair<Date, Date>? {
        // A pair is always returned, even though the return type allows null.
        val from = configuration.from
        val to = configuration.to
        return Pair(from, to)
    }

    override fun getSelectedLot(): Lot? = configuration.lot

    override fun getSelectedPlanification(): Planification? =  configuration.planification

    override fun getSelectedMachine(): Machine? = configuration.machine

    override fun setPlanification(planification: Planification?) {
        configuration.planification = planification
    }

    //endregion

    companion object {
        /**
         * Lot reports have six steps, ending with the summary.
         */
        private val flowLot = arrayOf(ReportsNavFragment.TAG_PERIOD, ReportsNavFragment.TAG_LOT, ReportsNavFragment.TAG_HEADER
            , ReportsNavFragment.TAG_VARIABLES, ReportsNavFragment.TAG_OBSERVATION, ReportsNavFragment.TAG_SUMMARY)
        /**
         * Machine reports pick a machine instead of a lot and have no header step, giving five
         * steps.
         */
        private val flowMachine = arrayOf(ReportsNavFragment.TAG_PERIOD, ReportsNavFragment.TAG_MACHINE, ReportsNavFragment.TAG_VARIABLES
            , ReportsNavFragment.TAG_OBSERVATION, ReportsNavFragment.TAG_SUMMARY)
    }
}
