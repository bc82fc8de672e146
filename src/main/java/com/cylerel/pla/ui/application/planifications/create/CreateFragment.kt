/*
 * A form screen that builds a PlanificationDto from the selected lot, the hectare field and the
 * request date, then passes it with the machine's chassis to the presenter. The machine is read
 * from the arguments set by newInstance. Lots arrive through refreshLots, which replaces the
 * spinner adapter. When the parent nav fragment holds a planification to duplicate, refreshLots
 * also fills in that planification's hectares and lot. The spinner position is saved in
 * onSaveInstanceState and reapplied on recreation.
 */
package com.cylerel.pla.ui.application.planifications.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner

import androidx.annotation.StringRes

import com.cylerel.pla.R
import com.cylerel.pla.extensions.getObject
import com.cylerel.pla.extensions.parseToDate
import com.cylerel.pla.extensions.putObject as putJson
import com.cylerel.pla.extensions.trim
import com.cylerel.pla.extensions.validateDecimalDigits
import com.cylerel.pla.models.api.PlanificationDto
import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.models.database.entities.PlanificationWithRelations
import com.cylerel.pla.ui.application.planifications.PlanificationsNavFragment

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_planification_create.*

class CreateFragment : CreateContract.View() {

    private var calendar: Calendar? = null
    // Set by loadArguments during prepareUI. It supplies the machine id and the chassis when
    // confirm is pressed.
    private lateinit var machine: Machine

    companion object {

        private const val ARG_MACHINE = "ARG_MACHINE"
        /**
         * These limits are passed to validateDecimalDigits for the hectare field.
         */
        private const val HECTARE_DIGITS = 5
        private const val HECTARE_DECIMALS = 2
        private const val BUNDLE_SELECTED = "BUNDLE_SELECTED"

        /**
         * The machine goes into the arguments bundle under ARG_MACHINE, so it is available again
         * when the fragment is recreated.
         */
        fun newInstance(machine: Machine): CreateFragment {

            val fragment = CreateFragment()
            val args = Bundle()
            args.putJson(ARG_MACHINE, machine)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_planification_create, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI(savedInstanceState)
    }

    // Stores the spinner index so that loadSavedState can select the same lot after recreation.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val spinnerLots = sLots

        outState.putInt(BUNDLE_SELECTED, spinnerLots.selectedItemPosition)
    }

    override fun createPresenter(): CreateContract.Presenter = CreatePresenter()

    // Every lots emission installs a new adapter. The duplicate values are therefore reapplied
    // after each emission, because the new adapter resets the selection.
    override fun refreshLots(lots: List<Lot>) {

        sLots.adapter = LotsAdapter(context!!, lots)

        prepopulateValues()
    }

    // Shows validation_empty formatted with the localized hectares label.
    override fun showHectaresError(@StringRes error: Int) {
        val fieldName = getString(R.string.text_planification_hectares)
        showFormattedError(fieldName, R.string.validation_empty)
    }

    override fun showFromError(@StringRes error: Int) {
        val fieldName = getString(R.string.text_planification_date)
        showFormattedError(fieldName, R.string.validation_empty)
    }

    override fun goToPlanification(relation: PlanificationWithRelations) = getNavFragment().goToPlanification(relation)

    // Throws ClassCastException if the parent is not a PlanificationsNavFragment.
    private fun getNavFragment() = parentFragment as PlanificationsNavFragment

    // Loads the machine, wires the listeners, then queues the saved spinner position. When
    // duplicating, the confirm button shows the create-and-edit label.
    private fun prepareUI(savedInstanceState: Bundle?) {

        loadArguments()
        setViewListeners()
        loadSavedState(savedInstanceState)

        getNavFragment()?.planificationToDuplicate?.let {
            bConfirm.text = getString(R.string.action_planification_createAndEdit)
        }
    }

    /**
     * In case the planification value is not null is
     * because we are coming from duplicate button, so
     * prepopulate the method with the planification values.
     */
    private fun prepopulateValues() {

        getNavFragment()?.planificationToDuplicate?.let {
            etHectare.setText(it.hectares.toString())

            val adapter = sLots.adapter as LotsAdapter
            // getPositionById maps the duplicated lotId to its adapter index. The lotId must be
            // non-null here, or this line throws.
            sLots.setSelection(adapter.getPositionById(getNavFragment()?.planificationToDuplicate?.lotId!!))
        }

    }

    private fun loadArguments() {

        machine = arguments!!.getObject(ARG_MACHINE, Machine::class.java)!!

    }

    private fun setViewListeners() {

        // Selecting a lot copies its hectares into the field and overwrites whatever was typed.
        // Selections made in code through setSelection are reported here as well.
        sLots.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {

            }

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

                val selectedLot = getSelectedLot(sLots)

                etHectare.setText(selectedLot.hectares)
            }
        }

        etHectare.validateDecimalDigits(HECTARE_DIGITS, HECTARE_DECIMALS)

        bConfirm.setOnClickListener {
            // With no lots loaded there is no selected item, so the click does nothing.
            if (sLots.selectedItem == null) return@setOnClickListener
            // When duplicating, the original planification is copied with its id cleared and
            // status set to 1. Lot, machine, date and hectares are then taken from the form.
            val planificationDto = getNavFragment()?.planificationToDuplicate?.let {
                PlanificationDto.fromPlanification(it)
                        .apply {
                            this.id = null
                            this.status = 1
                            this.lotId = getSelectedLot(sLots).id
                            this.machineIds = listOf(machine.id)
                            this.from = etRequestDate.text?.trim()?.parseToDate()
                            this.hectares = etHectare.trim().toFloatOrNull()
                        }
            } ?: run {
                val lotId = getSelectedLot(sLots).id
                val machineIds = listOf(machine.id)
                val from = etRequestDate.text?.trim()?.parseToDate()
                // Non-numeric text gives null through toFloatOrNull. The presenter reports a null
                // here as a hectares error, and a null date as a date error.
                val hectares = etHectare.trim().toFloatOrNull()
                PlanificationDto(null, lotId, machineIds, emptyList(),
                        from = from,
                        hectares = hectares)
            }

            // Throws if the machine has no chassis.
            presenter.createPlanification(machine.chassis!!, planificationDto)
        }
    }

    // Assumes every adapter item is a Lot, as LotsAdapter is built from List<Lot>.
    private fun getSelectedLot(sLots: Spinner) = sLots.selectedItem as Lot

    private fun loadSavedState(savedInstanceState: Bundle?) {

        savedInstanceState?.let {

            // post defers the selection until queued view work has run. The index comes from
            // onSaveInstanceState.
            sLots.post {
                sLots.setSelection(it.getInt(BUNDLE_SELECTED))
            }
        }
    }
}
