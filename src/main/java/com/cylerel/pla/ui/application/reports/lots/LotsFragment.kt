/*
 * Shows the lots and planifications for a period as one step of a report flow. The period comes in
 * through the arguments that newInstance sets. Once the view exists, the list is wired up and the
 * presenter is asked to load. Tapping a lot or planification stores the choice and asks the parent
 * navigation fragment to confirm the step, and that fragment then reads the choice back through
 * validate.
 */
package com.cylerel.pla.ui.application.reports.lots

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.R
import com.cylerel.pla.helpers.decoration.SimpleDividerItemDecoration
import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.models.database.entities.LotWithPlanifications
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.application.reports.ReportConfiguration
import com.cylerel.pla.ui.application.reports.ReportsNavContract
import com.cylerel.pla.ui.application.reports.ReportsNavFragment
import java.util.Date
import kotlin.Pair

class LotsFragment : LotsContract.View(), LotsAdapter.LotSelectListener, ReportsNavContract.ReportStep {
    private val lotsAdapter: LotsAdapter = LotsAdapter(this)
    private var lot: Lot? = null
    private var planification: Planification? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_report_lots, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    override fun createPresenter(): LotsContract.Presenter {
        return LotsPresenter()
    }

    override fun refreshLots(relations: List<LotWithPlanifications>) {
        lotsAdapter.refresh(relations)
    }

    override fun onPlanificationSelected(lot: Lot, planification: Planification?) {
        // The planification is stored even when it is null, so a later choice of a lot alone
        // replaces an earlier planification choice.
        this.planification = planification
        this.lot = lot
        navFragment.confirmStep()
    }

    /**
     * The cast fails unless the parent fragment is a ReportsNavFragment.
     */
    private val navFragment: ReportsNavFragment
        get() = parentFragment as ReportsNavFragment

    /**
     * Copies the stored choice into the configuration and always accepts it. A lot must already
     * have been set by a selection, while a null planification is passed through unchanged.
     */
    override fun validate(configuration: ReportConfiguration): Boolean {
        configuration.lot = lot!!
        configuration.planification = planification
        return true
    }

    private fun prepareUI() {
        requireView().findViewById<RecyclerView>(R.id.rvLots).apply {
            addItemDecoration(SimpleDividerItemDecoration(context!!))
            adapter = lotsAdapter
        }
        // The arguments are expected to come from newInstance, which stores both dates under these
        // keys.
        load(arguments!!)
    }

    private fun load(bundle: Bundle) {
        val from = bundle.getSerializable(ARG_FROM) as Date
        val to = bundle.getSerializable(ARG_TO) as Date
        presenter.loadLotsAndPlanifications(from, to)
    }

    companion object {
        private const val ARG_FROM = "ARG_FROM"
        private const val ARG_TO = "ARG_TO"
        fun newInstance(period: Pair<Date, Date>): LotsFragment {
            return LotsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_FROM, period.first)
                    putSerializable(ARG_TO, period.second)
                }
            }
        }
    }
}
