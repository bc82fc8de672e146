/*
 * Shows the variable-selection step of the report flow. prepareUI reads the report type and
 * machine id from the arguments, wires the controls and asks the presenter to load variables. The
 * presenter answers through refreshVariables, and validate copies the adapter's selection into the
 * shared ReportConfiguration.
 */
package com.cylerel.pla.ui.application.reports.variables

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch

import com.cylerel.pla.R
import com.cylerel.pla.extensions.removeSlashAndSpacesAndDash
import com.cylerel.pla.helpers.decoration.SimpleDividerItemDecoration
import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.ui.application.reports.ReportConfiguration
import com.cylerel.pla.ui.application.reports.ReportsNavContract
import com.cylerel.pla.ui.application.reports.ReportsNavFragment

import kotlinx.android.synthetic.main.fragment_report_variables.*

import java.util.Locale

class VariablesFragment : VariablesContract.View(), ReportsNavContract.ReportStep {

    companion object {
        private const val ARG_TYPE = "ARG_TYPE"
        private const val ARG_MACHINE_ID = "ARG_MACHINE_ID"

        /**
         * Stores only the machine id, not the Machine, so the fragment can be rebuilt from its
         * arguments; prepareUI reads both values back.
         */
        fun newInstance(type: Int, machine: Machine): VariablesFragment {
            val fragment = VariablesFragment()

            val arguments = Bundle()
            arguments.putInt(ARG_TYPE, type)
            arguments.putLong(ARG_MACHINE_ID, machine.id)
            fragment.arguments = arguments

            return fragment
        }
    }

    private val variablesAdapter = VariablesAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_report_variables, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    override fun createPresenter(): VariablesContract.Presenter {
        return VariablesPresenter()
    }

    /**
     * Copies the selection into the configuration only when the presenter accepts it, so an empty
     * selection leaves the configuration unchanged and the presenter shows the error instead.
     */
    override fun validate(configuration: ReportConfiguration): Boolean {
        val isValid = presenter.isValid(variablesAdapter.selectedVariables)
        if (isValid) {
            configuration.variables = variablesAdapter.selectedVariables
            configuration.maps = variablesAdapter.selectedMaps
        }
        return isValid
    }

    override fun refreshVariables(variables: List<Variable>, showMaps: Boolean) {
        tvMapsLabel.visibility = if (showMaps) View.VISIBLE else View.INVISIBLE

        // Names are replaced in place on the Variable objects before the adapter receives them.
        variables.forEach { it.name = translateName(it) }

        variablesAdapter.refresh(variables)
    }

    private fun translateName(variable: Variable): String {
        val locale = Locale.getDefault()
        // Spanish locales keep the stored name as it is, with no resource lookup.
        if (locale.language == "es") {
            return variable.name
        }

        // The name, passed through removeSlashAndSpacesAndDash, is used as a string resource key;
        // getIdentifier returns 0 when no such resource exists, and then the original name is
        // kept.
        val identifier = resources.getIdentifier(
            variable.name.removeSlashAndSpacesAndDash(),
            "string",
            context?.packageName
        )
        return if (identifier == 0) {
            variable.name
        } else {
            resources.getString(identifier)
        }

    }

    private fun prepareUI() {
        // Both values come from newInstance; a fragment created without those arguments fails
        // here.
        val type: Int = arguments!!.getInt(ARG_TYPE)
        val machineId: Long = arguments!!.getLong(ARG_MACHINE_ID)

        rvVariables.addItemDecoration(SimpleDividerItemDecoration(requireContext()))
        rvVariables.adapter = variablesAdapter

        cbSelect.setOnClickListener {
            variablesAdapter.selectAll(cbSelect.isChecked)
        }

        enableForLotsReport(sShowMap, type)
        sShowMap.setOnCheckedChangeListener { _, isChecked ->
            variablesAdapter.selectAllMaps(isChecked)
        }

        bNext.setOnClickListener {
            navFragment.confirmStep()
        }

        // Called last, so the adapter and listeners are in place before refreshVariables can
        // arrive.
        presenter.loadVariables(type, machineId)
    }

    // Report type 0 is the lots report, the only one that shows the map switch
    private fun enableForLotsReport(switch: Switch, type: Int) {
        switch.visibility = if (type == 0) View.VISIBLE else View.GONE
    }

    /**
     * Casts on each access, so the fragment must be hosted as a child of ReportsNavFragment.
     */
    private val navFragment: ReportsNavFragment get() = parentFragment as ReportsNavFragment

}
