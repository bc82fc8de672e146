/*
 * Shows a planification's supply summary. newInstance stores the Planification in the fragment
 * arguments. Once the view exists, onViewCreated reads it back and asks the presenter for rows,
 * which come back through refreshSupplyRows into a RecyclerView.
 */
package com.cylerel.pla.ui.application.planifications.output.supplies

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.R
import com.cylerel.pla.extensions.getObject
import com.cylerel.pla.extensions.putObject as putJson
import com.cylerel.pla.models.database.entities.Planification

class SuppliesFragment : SuppliesContract.View() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        return inflater.inflate(R.layout.fragment_planification_output_supplies, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    override fun createPresenter(): SuppliesContract.Presenter {
        return SuppliesPresenter()
    }

    /**
     * Installs a new adapter on every call, replacing any earlier one; the layout from
     * onCreateView must already be inflated because view is dereferenced with !!.
     */
    override fun refreshSupplyRows(supplyRows: ArrayList<PlanificationSupplyRow>) {
        view!!.findViewById<RecyclerView>(R.id.rvProductsSummary).adapter = SuppliesAdapter(supplyRows)
    }

    private fun prepareUI() {
        // Throws a NullPointerException if the fragment was not built through newInstance and so
        // has no stored planification.
        val planification: Planification = arguments!!.getObject(ARG_PLANIFICATION, Planification::class.java)!!
        presenter.loadSupplyRows(planification)
    }

    companion object {
        private const val ARG_PLANIFICATION = "ARG_PLANIFICATION"

        fun newInstance(planification: Planification): SuppliesFragment {
            val fragment = SuppliesFragment()
            val args = Bundle()
            args.putJson(ARG_PLANIFICATION, planification)
            fragment.arguments = args
            return fragment
        }
    }
}
