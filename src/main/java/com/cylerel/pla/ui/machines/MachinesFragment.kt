/*
 * Shows the machine list in one of two modes, chosen by a construction argument. In edit mode a
 * tap opens an input dialog prefilled with the machine's description, and the confirmed text goes
 * to the presenter as a rename of that machine. Otherwise the presenter validates the machine, and
 * a machine that passes is handed to the host activity or the parent fragment. The id of the
 * machine being edited is kept across state saves, so the dialog's answer still finds its target
 * after recreation.
 */
package com.cylerel.pla.ui.machines

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.cylerel.pla.R
import com.cylerel.pla.helpers.decoration.SimpleDividerItemDecoration
import com.cylerel.pla.helpers.dialogs.InputDialog
import com.cylerel.pla.models.database.entities.Machine

import kotlinx.android.synthetic.main.fragment_machines.*

class MachinesFragment : MachinesContract.View(), MachinesAdapter.MachineSelectListener, InputDialog.OnClickListener {

    private var machineId: Long? = null
    // This is lazy so that prepareUI has read isEdition from the arguments before the adapter is
    // first used and built.
    private val machinesAdapter: MachinesAdapter by lazy { MachinesAdapter(isEdition, this) }
    private var listener: OnMachineSelectedListener? = null
    private var isEdition: Boolean = false

    interface OnMachineSelectedListener {
        fun onMachineSelected(machine: Machine)
    }

    companion object {
        private const val ARG_IS_EDITION = "ARG_IS_EDITION"
        const val BUNDLE_MACHINE_ID = "BUNDLE_MACHINE_ID"

        fun newInstance(isEdition: Boolean = false): MachinesFragment {
            val fragment = MachinesFragment()
            val args = Bundle()
            args.putBoolean(ARG_IS_EDITION, isEdition)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)

        return inflater.inflate(R.layout.fragment_machines, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OnMachineSelectedListener
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is only written after a machine has been tapped in edit mode; otherwise the key
        // stays absent.
        machineId?.apply { outState.putLong(BUNDLE_MACHINE_ID, this) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears any items others have added to the shared options menu, so this screen shows
        // none.
        menu.clear()
    }

    override fun createPresenter(): MachinesContract.Presenter {
        return MachinesPresenter()
    }

    override fun refreshMachines(machines: List<Machine>) {
        machinesAdapter.refresh(machines)
    }

    override fun onMachineSelected(machine: Machine) {
        if (isEdition) {
            machineId = machine.id
            InputDialog.Builder(context!!)
                    .setTitle(R.string.text_machines_name)
                    .setText(machine.description)
                    .setPositiveButton(android.R.string.ok, this)
                    .show(childFragmentManager)
        } else if (presenter.validateMachine(machine)) {
            getListener().onMachineSelected(machine)
        }

    }

    // The host activity takes precedence over the parent fragment
    private fun getListener(): OnMachineSelectedListener = when {
        // Throws when neither the activity nor the parent fragment implements the interface.
        activity is OnMachineSelectedListener -> activity as OnMachineSelectedListener
        parentFragment is OnMachineSelectedListener -> parentFragment as OnMachineSelectedListener
        else -> throw NullPointerException("The listener is null")
    }

    override fun onClick(input: String) {
        // machineId was set when the dialog was opened, or it was restored in prepareUI after
        // recreation.
        presenter.updateMachine(machineId!!, input)
    }

    private fun prepareUI(savedInstanceState: Bundle?) {
        loadArguments(arguments!!)
        rvMachines.apply {
            addItemDecoration(SimpleDividerItemDecoration(context))
            layoutManager = LinearLayoutManager(context)
            adapter = machinesAdapter
        }
        srlRefreshMachines.apply {
            isRefreshing = false
            isEnabled = false
        }
        // If no id was saved, getLong returns 0, so machineId becomes 0 and not null.
        savedInstanceState?.run { machineId = getLong(BUNDLE_MACHINE_ID) }
    }

    private fun loadArguments(arguments: Bundle) {
        isEdition = arguments.getBoolean(ARG_IS_EDITION)
    }
}
