/*
 * Shows a machine's required optionals as titled radio groups, one choice per group, and hands the
 * chosen optional ids to the host. The host must implement OnRequiredOptionalsSelectedListener,
 * and the fragment must be built with newInstance so the machine argument exists when the view is
 * created. Once the view exists, the machine's material goes to the presenter; refreshOptionals
 * rebuilds the groups and options maps, which the other view methods address by group title or
 * business id. Each checked change in a group goes to the presenter through updateDependencies,
 * and the Next button validates and reports the selection.
 */
package com.cylerel.pla.ui.configurator.requiredOptionals

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.cylerel.pla.R
import com.cylerel.pla.extensions.getObject
import com.cylerel.pla.extensions.getSelectedTag
import com.cylerel.pla.extensions.hasSelection
import com.cylerel.pla.extensions.putObject as putJson
import com.cylerel.pla.extensions.setMarginLeft
import com.cylerel.pla.models.database.entities.ConfigMachine
import com.cylerel.pla.models.database.entities.ConfigOptional

class RequiredOptionalsFragment : RequiredOptionalsContract.View() {

    /**
     * Rebuilt by refreshOptionals and keyed by group title; a title that is not present makes the
     * !! lookups below throw.
     */
    private val groups = HashMap<String, RadioGroup>()
    /**
     * Keyed by businessId across all groups, so a repeated businessId keeps only the last button
     * added.
     */
    private val options = HashMap<String, RadioButton>()
    private lateinit var machine: ConfigMachine
    private lateinit var listener: OnRequiredOptionalsSelectedListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        return inflater.inflate(R.layout.fragment_config_optionals, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement the listener.
        listener = context as OnRequiredOptionalsSelectedListener
    }

    override fun createPresenter(): RequiredOptionalsContract.Presenter = RequiredOptionalsPresenter()

    override fun refreshOptionals(groups: Map<String, List<ConfigOptional>>) {
        this.groups.clear()
        options.clear()
        // Clearing the maps and the layout first makes each call replace the previous groups
        // instead of appending to them.
        requireView().findViewById<LinearLayout>(R.id.llOptions).removeAllViews()
        requireView().findViewById<TextView>(R.id.tvEmpty).visibility = if (groups.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
        for ((title, list) in groups) {
            addRowTitle(requireView().findViewById(R.id.llOptions), title)
            addRowOptions(requireView().findViewById(R.id.llOptions), title, list)
        }
    }

    private fun addRowTitle(linearLayout: LinearLayout, description: String) {
        val tvTitle = android.view.View.inflate(linearLayout.context, R.layout.view_optionals_title, null) as TextView
        tvTitle.text = description
        linearLayout.addView(tvTitle)
    }

    private fun addRowOptions(linearLayout: LinearLayout, description: String, optionals: List<ConfigOptional>) {
        var hasOneEnabled = false
        val rgGroup = RadioGroup(linearLayout.context)
        rgGroup.setOnCheckedChangeListener(onCheckedChangeListener)
        for (optional in optionals) {
            val rbOption = android.view.View.inflate(linearLayout.context, R.layout.view_optionals_option, null) as RadioButton
            rbOption.setMarginLeft(24)
            rbOption.text = optional.description
            rbOption.tag = optional
            // The call comes before || so that every option with a father is disabled; for
            // example, options A (no father) and B (father set) leave A enabled, B disabled and
            // hasOneEnabled true.
            hasOneEnabled = disableIfHasDependencies(rbOption, optional) || hasOneEnabled
            rgGroup.addView(rbOption)
            options[optional.businessId] = rbOption
        }
        rgGroup.isEnabled = hasOneEnabled
        groups[description] = rgGroup
        linearLayout.addView(rgGroup)
    }

    // Options that depend on a parent start disabled; returns whether the option stays enabled.
    private fun disableIfHasDependencies(button: RadioButton, optional: ConfigOptional): Boolean {
        // A null or blank father counts as having no dependency.
        if (!optional.father.isNullOrBlank()) {
            button.isEnabled = false
            return false
        }
        return true
    }

    override fun groupHasSelection(description: String) = groups[description]!!.hasSelection()

    override fun unCheckGroup(description: String) {
        val group = groups[description]!!
        // Detach the listener so clearing doesn't trigger a dependency update
        group.setOnCheckedChangeListener(null)
        group.clearCheck()
        // Reattached so that later user checks in this group still reach the presenter.
        group.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    override fun checkOption(businessId: String, check: Boolean) {
        // The group's listener stays attached here, unlike in unCheckGroup.
        options[businessId]!!.isChecked = check
    }

    override fun enableOptionButton(businessId: String, enable: Boolean) {
        options[businessId]!!.isEnabled = enable
    }

    private fun prepareUI() {
        requireView().findViewById<TextView>(R.id.tvSelect).setText(R.string.text_configurator_optionals_required_select)
        loadArguments()
        presenter.setMaterial(machine.material)
        requireView().findViewById<Button>(R.id.bNext).setOnClickListener { processSelectedOptionals() }
    }

    private fun loadArguments() {
        // Requires the bundle built by newInstance; a missing argument or object throws.
        machine = arguments!!.getObject(ARG_MACHINE, ConfigMachine::class.java)!!
    }

    private fun processSelectedOptionals() {
        val selectedOptionals = ArrayList<Long>()
        // Iterates in HashMap order, so the id list is not in title order.
        for (group in groups.values) {
            if (group.hasSelection()) {
                val optional = group.getSelectedTag() as ConfigOptional
                selectedOptionals.add(optional.id)
            } else if ((0 until group.childCount).any { group.getChildAt(it).isEnabled }) {
                showError(R.string.error_configurator_optionals)
                return
            }
        }
        listener.onRequiredOptionalsSelected(selectedOptionals)
    }

    interface OnRequiredOptionalsSelectedListener {
        fun onRequiredOptionalsSelected(optionals: List<Long>)
    }

    private val onCheckedChangeListener = RadioGroup.OnCheckedChangeListener { group, _ ->
        val optional = group.getSelectedTag() as ConfigOptional
        presenter.updateDependencies(optional)
    }

    companion object {

        private const val ARG_MACHINE = "ARG_MACHINE"

        fun newInstance(machine: ConfigMachine): RequiredOptionalsFragment {
            val bundle = Bundle()
            // Stored under ARG_MACHINE, which loadArguments reads back with getObject.
            bundle.putJson(ARG_MACHINE, machine)
            val fragment = RequiredOptionalsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
