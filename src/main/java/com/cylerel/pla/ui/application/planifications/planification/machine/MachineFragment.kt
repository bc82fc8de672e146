/*
 * Shows and edits the machine settings of a planification as one section of the planification
 * pager. The id and the edition flag come from the arguments set by newInstance and are read in
 * onViewCreated, before the presenter is asked to load. Each loaded planification is written into
 * the fields and sets whether they are enabled. isValid works in the other direction, copying the
 * field text back into the planification.
 */
package com.cylerel.pla.ui.application.planifications.planification.machine

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.cylerel.pla.R
import com.cylerel.pla.components.filters.InputFilterMinMax
import com.cylerel.pla.extensions.centimetersToMeters
import com.cylerel.pla.extensions.parseToFloat
import com.cylerel.pla.extensions.trim
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.application.planifications.planification.PlanificationPagerAdapter

import kotlinx.android.synthetic.main.fragment_planification_machine.*

/**
 * A simple [Fragment] subclass.
 * Use the [MachineFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class MachineFragment : MachineContract.View(), PlanificationPagerAdapter.PlanificationSection {

    // Both values stay null until loadArguments runs from onViewCreated, and the !! uses in
    // refreshPlanification and prepareUI depend on that order.
    private var planificationId: Long? = null
    private var isEdition: Boolean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_planification_machine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepareUI()
    }

    override fun createPresenter(): MachineContract.Presenter {
        return MachinePresenter()
    }

    override fun refreshPlanification(planification: Planification) {

        // Edition mode comes from this fragment's arguments and overrides whatever value the
        // loaded planification carried.
        planification.isEdition = isEdition!!

        refreshEdition(planification)
        refreshMachine(planification)
    }

    private fun refreshEdition(planification: Planification) {
        etTankSize.isEnabled = planification.isEdition
        etWorkWidth.isEnabled = planification.isEdition
        etDistanceBetweenPeaks.isEnabled = planification.isEdition
        etRefillTime.isEnabled = planification.isEdition
        etMachineSpeed.isEnabled = planification.isEdition

        // Assigning filters replaces any existing filters on the field. The distance is bounded by
        // InputFilterMinMax(0, 100) only while editing.
        if (planification.isEdition) {
            etDistanceBetweenPeaks.filters = arrayOf(InputFilterMinMax(0f, 100f))
        }
    }

    private fun refreshMachine(planification: Planification) {
        // The displayed text comes from the planification's AsString properties, so formatting is
        // decided there.
        etTankSize.setText(planification.tankSizeAsString)
        etWorkWidth.setText(planification.workWidthAsString)
        etDistanceBetweenPeaks.setText(planification.distanceBetweenPeaksAsString)
        etRefillTime.setText(planification.refillTimeAsString)
        etMachineSpeed.setText(planification.machineSpeedAsString)
    }

    // Always returns true, so this section never blocks a save. Each trimmed field is parsed to a
    // Float, and the distance is passed through centimetersToMeters only when it parses; otherwise
    // it becomes null.
    override fun isValid(planification: Planification): Boolean {

        planification.tankSize = etTankSize.trim().parseToFloat()
        planification.workWidth = etWorkWidth.trim().parseToFloat()
        planification.distanceBetweenPeaks = etDistanceBetweenPeaks.trim().parseToFloat()?.centimetersToMeters()
        planification.refillTime = etRefillTime.trim().parseToFloat()
        planification.machineSpeed = etMachineSpeed.trim().parseToFloat()

        return true
    }

    private fun prepareUI() {
        loadArguments()

        // The !! relies on loadArguments having set the id just before.
        presenter.loadPlanification(planificationId!!)
    }

    private fun loadArguments() {
        // The fragment must come from newInstance. A missing key would read as 0 for the id and
        // false for edition, because those are Bundle's defaults.
        arguments!!.apply {
            planificationId = getLong(ARG_PLANIFICATION_ID)
            isEdition = getBoolean(ARG_IS_EDITION)
        }
    }

    companion object {

        private const val ARG_PLANIFICATION_ID = "ARG_PLANIFICATION_ID"
        private const val ARG_IS_EDITION = "ARG_IS_EDITION"

        /**
         * Use this factory method to create a new instance of this fragment.
         *
         * @return A new instance of fragment MachineFragment.
         */
        fun newInstance(planificationId: Long, isEdition: Boolean) =
            MachineFragment()
                .apply {
                    // Values kept in the arguments Bundle are restored by the framework when it
                    // recreates the fragment.
                    arguments = Bundle().apply {
                        putLong(ARG_PLANIFICATION_ID, planificationId)
                        putBoolean(ARG_IS_EDITION, isEdition)
                    }
                }
    }
}
