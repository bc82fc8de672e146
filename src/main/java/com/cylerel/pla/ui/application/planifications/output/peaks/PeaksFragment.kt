/*
 * Shows the peak suggestions of one planification. newInstance stores the planification in the
 * arguments. Once the view exists, the fragment reads it back and asks the presenter to load by
 * its id. Each result the presenter delivers replaces the list's adapter.
 */
package com.cylerel.pla.ui.application.planifications.output.peaks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cylerel.pla.R
import com.cylerel.pla.extensions.getObject
import com.cylerel.pla.extensions.putObject as putJson
import com.cylerel.pla.models.database.entities.PeakSuggestion
import com.cylerel.pla.models.database.entities.Planification

import kotlinx.android.synthetic.main.fragment_planification_output_peaks.*

class PeaksFragment : PeaksContract.View() {

    override fun createPresenter(): PeaksContract.Presenter {
        return PeaksPresenter()
    }

    companion object {
        private const val ARG_PLANIFICATION = "ARG_PLANIFICATION"
        fun newInstance(planification: Planification): PeaksFragment {
            val fragment = PeaksFragment()
            val args = Bundle()
            // The planification is stored through the putObject extension, and getObject reads it
            // back with the same key.
            args.putJson(ARG_PLANIFICATION, planification)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_planification_output_peaks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts only after the view exists, because results go straight to
        // rvPeakSuggestions.
        prepareUI()
    }

    override fun refreshPeakSuggestions(peakSuggestions: List<PeakSuggestion>) {
        // A new adapter is set on every emission, so each database change redraws the whole list.
        rvPeakSuggestions.adapter = PeakSuggestionsAdapter(peakSuggestions)
    }

    private fun prepareUI() {

        // Throws if the fragment was built without newInstance, since both the arguments and the
        // decoded planification are forced non-null.
        val planification = arguments!!.getObject(ARG_PLANIFICATION, Planification::class.java)!!
        presenter.loadPeakSuggestions(planification.id)
    }
}
