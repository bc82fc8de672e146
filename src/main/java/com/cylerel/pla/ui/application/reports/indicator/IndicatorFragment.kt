/*
 * Shows a report's progress as a list of steps, taking lot or machine titles from the type
 * argument. The presenter builds the steps and calls back to fill the adapter, and the description
 * array kept here is reapplied on each refresh and survives recreation through the saved state.
 * Taps go to the presenter, and moving forward or back is handed to the parent ReportsNavFragment.
 */
package com.cylerel.pla.ui.application.reports.indicator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cylerel.pla.R
import com.cylerel.pla.extensions.getStringArray
import com.cylerel.pla.helpers.dialogs.MessageDialog
import com.cylerel.pla.ui.application.reports.ReportsNavFragment

import kotlinx.android.synthetic.main.fragment_report_indicator.view.*

class IndicatorFragment : IndicatorContract.View(), IndicatorAdapter.StepSelectListener, MessageDialog.OnClickListener {

    companion object {
        private const val ARG_TYPE = "ARG_TYPE"
        private const val ARG_STEP = "ARG_STEP"
        private const val BUNDLE_DESCRIPTIONS = "BUNDLE_DESCRIPTIONS"

        /**
         * type picks the title set in getReportTitles, and step is used as the completed index, so
         * steps 0 through step are shown as done.
         */
        fun newInstance(type: Int, step: Int): IndicatorFragment {
            return IndicatorFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TYPE, type)
                    putInt(ARG_STEP, step)
                }
            }
        }
    }

    private val indicatorAdapter = IndicatorAdapter(this)
    // Holds one optional description per step; prepareUI sets it before asking the presenter to
    // load, because refreshSteps reads it.
    private lateinit var descriptions: Array<String?>
    // Set in showConfirmationMessage and read when the dialog's positive button calls onClick.
    private lateinit var nextStep: Step

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_report_indicator, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepareUI(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArray(BUNDLE_DESCRIPTIONS, descriptions)
    }

    override fun createPresenter(): IndicatorContract.Presenter {
        return IndicatorPresenter()
    }

    override fun refreshSteps(steps: List<Step>, completed: Int) {
        indicatorAdapter.refresh(steps)
        indicatorAdapter.setCompleted(completed, descriptions)
    }

    override fun setCompletedSteps(completed: Int, descriptions: Array<String?>) {
        this.descriptions = descriptions
        indicatorAdapter.setCompleted(completed, descriptions)
    }

    override fun showConfirmationMessage(message: Int, nextStep: Step) {
        this.nextStep = nextStep
        MessageDialog.Builder(context!!)
                .setMessage(getString(message, nextStep.name))
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel)
                .show(childFragmentManager)
    }

    override fun goToNextStep() {
        getNavFragment().goToNextStep()
    }

    // Only the positive button was given this listener, so any call jumps back to the step chosen
    // for confirmation.
    override fun onClick(view: View, responseCode: Int) {
        getNavFragment().goToNextStep(nextStep.id)
    }

    override fun onStepSelected(step: Step) {
        presenter.handleSelection(step)
    }

    private fun prepareUI(savedInstanceState: Bundle?) {
        val type = arguments!!.getInt(ARG_TYPE)
        val step = arguments!!.getInt(ARG_STEP)

        view!!.apply {
            rvSteps.adapter = indicatorAdapter

            val titles = getReportTitles(type)
            // Starts with no description for each title. A saved state then replaces the array,
            // and only after that does loadSteps trigger refreshSteps.
            descriptions = Array(titles.size) { null }

            savedInstanceState?.let {
                loadSavedState(it)
            }

            presenter.loadSteps(titles, step)

            bNext.setOnClickListener { goToNextStep() }
        }
    }

    private fun loadSavedState(savedState: Bundle) {
        descriptions = savedState.getStringArray(BUNDLE_DESCRIPTIONS)!!
    }

    // Any type other than 0 or 1 throws, so newInstance callers must pass one of those values.
    private fun getReportTitles(type: Int): Array<String> {
        return when (type) {
            0 -> R.array.report_lot
            1 -> R.array.report_machine
            else -> throw IndexOutOfBoundsException("The titles are not supported")
        }.let {
            getStringArray(it)
        }
    }

    // Assumes this fragment is a child of ReportsNavFragment; any other parent makes the cast
    // fail.
    private fun getNavFragment(): ReportsNavFragment {
        return parentFragment as ReportsNavFragment
    }
}
