/*
 * Report step where the user enters free-text observations. The Next button asks the parent
 * ReportsNavFragment to confirm the step, and validate, from ReportStep, copies the trimmed text
 * into the shared ReportConfiguration.
 */
package com.cylerel.pla.ui.application.reports.observation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cylerel.pla.R
import com.cylerel.pla.extensions.trim
import com.cylerel.pla.ui.application.reports.ReportConfiguration
import com.cylerel.pla.ui.application.reports.ReportsNavContract
import com.cylerel.pla.ui.application.reports.ReportsNavFragment

import kotlinx.android.synthetic.main.fragment_report_observation.view.*

class ObservationFragment : ObservationContract.View(), ReportsNavContract.ReportStep {

    companion object {
        fun newInstance(): ObservationFragment {
            return ObservationFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_report_observation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepareUI()
    }

    override fun createPresenter(): ObservationContract.Presenter {
        return ObservationPresenter()
    }

    // MARK: - ReportStep

    override fun validate(configuration: ReportConfiguration): Boolean {
        // Needs the fragment's view to exist; otherwise view!! throws.
        val observations = view!!.etObservations.trim()

        configuration.observation = observations
        // Always returns true, so empty text is accepted and this step never blocks the report.
        return true
    }

    private fun prepareUI() {

        // The click only calls confirmStep; the fragment stores nothing itself at this point.
        view!!.bNext.setOnClickListener {
            getNavFragment().confirmStep()
        }
    }

    // Casts the parent, so any other host throws ClassCastException.
    private fun getNavFragment() = parentFragment as ReportsNavFragment
}
