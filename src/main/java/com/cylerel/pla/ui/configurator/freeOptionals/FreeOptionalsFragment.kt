/*
 * Shows free optionals as one radio group per description and returns the checked optional ids to
 * the hosting context. The fragment reads a machine and a list of optional ids from its arguments,
 * then hands the machine's material and those ids to the presenter. The presenter answers through
 * refreshOptionals and the check and enable calls, which all look up controls in two maps rebuilt
 * on each refresh. Every check change in a group sends the selected optional to
 * updateDependencies, and the Next button collects one id per group that has a selection.
 */
package com.cylerel.pla.ui.configurator.freeOptionals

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
import com.cylerel.pla.models.database.entities.ConfigMachine
import com.cylerel.pla.models.database.entities.ConfigOptional
import java.util.HashMap

class FreeOptionalsFragment : FreeOptionalsContract.View() {

    /**
     * Assigned only in loadArguments, so reading these before onViewCreated throws.
     */
    private lateinit var machine: ConfigMachine
    private lateinit var optionals: List<Long>

    private lateinit var listener: OnFreeOptionalsSelectedListener
    /**
     * Keyed by group description; options is keyed by businessId. Both are emptied and refilled in
     * refreshOptionals, and the presenter-facing methods use !!, so callers must pass keys from
     * the latest refresh.
     */
    private val groups = HashMap<String, RadioGroup>()
    private val options = HashMap<String, RadioButton>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_config_optionals, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement the listener.
        listener = context as OnFreeOptionalsSelectedListener
    }

    override fun createPresenter(): FreeOptionalsContract.Presenter = FreeOptionalsPresenter()

    override fun refreshOptionals(groups: Map<String, List<ConfigOptional>>) {
        this.groups.clear()
        options.clear()

        // Clearing old rows first keeps repeated refreshes from stacking duplicate groups.
        requireView().findViewById<LinearLayout>(R.id.llOptions).removeAllViews()
        requireView().findViewById<TextView>(R.id.tvEmpty).visibility =
                if (groups.isEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        // Each entry adds its title and then its radio group, in the iteration order of the given
        // map.
        groups.forEach { (description, optionals) ->
            requireView().findViewById<LinearLayout>(R.id.llOptions)
                    .let { addRowTitle(it, description) }
            requireView().findViewById<LinearLayout>(R.id.llOptions)
                    .let { addRowOptions(it, description, optionals) }
        }
    }

    private fun addRowTitle(layout: LinearLayout, description: String) {
        val title = View.inflate(layout.context, R.layout.view_optionals_title, null)
                as TextView
        title.text = description
        layout.addView(title)
    }

    private fun addRowOptions(layout: LinearLayout, description: String,
                              optionals: List<ConfigOptional>) {
        val group = RadioGroup(layout.context)
        group.setOnCheckedChangeListener(onCheckedChangeListener)

        optionals.forEach {
            val btn = View.inflate(layout.context, R.layout.view_optionals_option, null)
                    as RadioButton
            // Optionals with a non-blank father start disabled until enableOptionButton turns them
            // on.
            btn.isEnabled = it.father.isNullOrBlank()
            btn.text = it.description
            // The tag carries the ConfigOptional so the listener and processSelectedOptionals can
            // read it back from the checked button.
            btn.tag = it

            group.addView(btn)
            // If two optionals share a businessId, only the later button stays reachable through
            // checkOption and enableOptionButton.
            options[it.businessId] = btn
        }

        groups[description] = group
        layout.addView(group)
    }

    override fun groupHasSelection(description: String): Boolean =
            groups[description]!!.hasSelection()

    override fun unCheckGroup(description: String) {
        val group = groups[description]!!
        // Detach the listener so clearing the group does not trigger dependency updates
        group.setOnCheckedChangeListener(null)
        group.clearCheck()
        group.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    override fun checkOption(businessId: String, check: Boolean) {
        // Unlike unCheckGroup, the group's listener stays attached here, so a change can reach
        // updateDependencies again.
        options[businessId]!!.isChecked = check
    }

    override fun enableOptionButton(businessId: String, enable: Boolean) {
        options[businessId]!!.isEnabled = enable
    }

    /**
     * The cast expects a checked button whose tag is a ConfigOptional.
     */
    private val onCheckedChangeListener =
            RadioGroup.OnCheckedChangeListener { radioGroup, _ ->
                val selected = radioGroup.getSelectedTag() as ConfigOptional
                presenter.updateDependencies(selected)
            }

    private fun prepareUI() {
        requireView().findViewById<TextView>(R.id.tvSelect).setText(R.string.text_configurator_optionals_free_select)
        // Must run before the presenter call, because that call reads the lateinit machine and
        // optionals.
        loadArguments()
        presenter.setMaterialAndSelectedOptionals(machine.material, optionals)
        requireView().findViewById<Button>(R.id.bNext).setOnClickListener { processSelectedOptionals() }
    }

    private fun loadArguments() {
        // Expects the fragment to have been built through newInstance; missing arguments or keys
        // throw.
        arguments!!.apply {
            machine = getObject(ARG_MACHINE, ConfigMachine::class.java)!!
            optionals = getLongArray(ARG_OPTIONALS)!!.asList()
        }
    }

    override fun processSelectedOptionals() {
        val freeOptionals = mutableListOf<Long>()

        // Groups with nothing checked add no id, and the result follows HashMap order, not the
        // on-screen order.
        groups
                .filter { it.value.hasSelection() }
                .forEach { (_, group) ->
                    (group.getSelectedTag() as ConfigOptional).let { freeOptionals.add(it.id) }
                }

        listener.onFreeOptionalsSelected(freeOptionals)
    }

    interface OnFreeOptionalsSelectedListener {
        fun onFreeOptionalsSelected(optionals: List<Long>)
    }

    companion object {
        private const val ARG_MACHINE = "ARG_MACHINE"
        private const val ARG_OPTIONALS = "ARG_OPTIONALS"

        /**
         * The machine is stored as JSON via putObject and the ids as a long array, matching what
         * loadArguments reads back.
         */
        fun newInstance(machine: ConfigMachine, optionals: List<Long>): FreeOptionalsFragment =
                FreeOptionalsFragment().apply {
                    arguments = Bundle().apply {
                        putJson(ARG_MACHINE, machine)
                        putLongArray(ARG_OPTIONALS, optionals.toLongArray())
                    }
                }
    }
}
