/*
 * Shows the chosen configuration type, machine and optionals, and sends a budget request for them.
 * newInstance packs all three into the arguments. Once the view exists, prepareUI reads them back,
 * fills the header views and gives the ids to the presenter, which later pushes the formatted list
 * through refreshOptionals. A tap on the request button disables it until the presenter reports an
 * error, which enables it again, or success, which opens a dialog whose button closes the
 * activity.
 */
package com.cylerel.pla.ui.configurator.summary

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.cylerel.pla.R
import com.cylerel.pla.extensions.getObject
import com.cylerel.pla.extensions.loadFromUrl
import com.cylerel.pla.extensions.putObject as putJson
import com.cylerel.pla.helpers.dialogs.MessageDialog
import com.cylerel.pla.models.api.request.ConfiguratorBody
import com.cylerel.pla.models.database.entities.ConfigMachine
import com.cylerel.pla.models.database.entities.ConfigType

class SummaryFragment : SummaryContract.View(), MessageDialog.OnClickListener {

    /**
     * Set in loadArguments; this field, machine and optionals are lateinit, so reading any of them
     * before prepareUI runs throws.
     */
    private lateinit var type: ConfigType
    private lateinit var machine: ConfigMachine
    private lateinit var optionals: List<Long>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_config_summary, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    override fun createPresenter() = SummaryPresenter()


    /**
     * Enables the button again after a failed request, since the tap handler disabled it.
     */
    override fun showError(error: String?) {
        super.showError(error)
        requireView().findViewById<Button>(R.id.bRequestBudget).isEnabled = true
    }

    override fun refreshOptionals(optionals: String) {
        requireView().findViewById<TextView>(R.id.tvSelectionOptionals).text = optionals
    }

    override fun showConfirmation() {
        MessageDialog.Builder(requireContext())
                .setTitle(R.string.text_configurator_confirmation_title)
                .setMessage(R.string.text_configurator_confirmation_message)
                .setPositiveButton(android.R.string.ok, this)
                .show(childFragmentManager)
    }

    /**
     * Only a positive button is set, so any click ends the activity without checking responseCode.
     */
    override fun onClick(view: View, responseCode: Int) {
        requireActivity().finish()
    }


    private fun prepareUI() {
        // Arguments must load first, because loadSelection, setOptionalIds and the click handler
        // all read the lateinit fields.
        loadArguments()
        loadSelection()

        presenter.setOptionalIds(optionals)

        requireView().findViewById<TextView>(R.id.tvSelectionOptionals).apply {
            // Lets the list scroll inside its own bounds when it has more lines than fit.
            movementMethod = ScrollingMovementMethod()
        }

        requireView().findViewById<Button>(R.id.bRequestBudget).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Further taps do nothing until showError enables the button again.
                    requireView().findViewById<Button>(R.id.bRequestBudget).isEnabled = false
                    // The body carries the machine id plus the same optional ids shown in the
                    // list.
                    presenter.requestBudget(ConfiguratorBody(machineId = machine.id, optionals = optionals.toMutableList()))
                }

            })
        }
    }

    private fun loadArguments() {
        // The double-bang calls throw if the fragment was not built by newInstance or if any
        // argument is missing.
        arguments!!.apply {
            type = getObject(ARG_TYPE, ConfigType::class.java)!!
            machine = getObject(ARG_MACHINE, ConfigMachine::class.java)!!
            optionals = getLongArray(ARG_OPTIONALS)!!.toList()
        }
    }

    private fun loadSelection() {
        requireView().findViewById<TextView>(R.id.tvType).text = type.description
        requireView().findViewById<TextView>(R.id.tvName).text = machine.denomination
        requireView().findViewById<ImageView>(R.id.ivMachine).loadFromUrl(machine.imageUrl)
    }

    companion object {
        private const val ARG_TYPE = "ARG_TYPE"
        private const val ARG_MACHINE = "ARG_MACHINE"
        private const val ARG_OPTIONALS = "ARG_OPTIONALS"

        fun newInstance(type: ConfigType, machine: ConfigMachine, optionals: List<Long>): SummaryFragment {
            return SummaryFragment().apply {
                arguments = Bundle().apply {
                    putJson(ARG_TYPE, type)
                    putJson(ARG_MACHINE, machine)
                    // The ids are stored as a LongArray, and loadArguments turns them back into a
                    // list.
                    putLongArray(ARG_OPTIONALS, optionals.toLongArray())
                }
            }
        }
    }
}
