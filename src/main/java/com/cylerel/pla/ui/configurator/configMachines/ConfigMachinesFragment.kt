/*
 * Shows the machines for a configurator type and material group that are passed in as arguments.
 * newInstance stores both objects in the arguments bundle. Once the view exists, prepareUI reads
 * them back, shows their descriptions, hands their ids to the presenter and wires up the list.
 * Machine lists pushed back through refreshMachines fill the adapter and load the first machine's
 * image. A tap on a row is relayed to the hosting context, which must implement
 * OnMachineSelectedListener.
 */
package com.cylerel.pla.ui.configurator.configMachines

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.cylerel.pla.R
import com.cylerel.pla.extensions.getObject
import com.cylerel.pla.extensions.loadFromUrl
import com.cylerel.pla.extensions.putObject as putJson
import com.cylerel.pla.helpers.decoration.SimpleDividerItemDecoration
import com.cylerel.pla.models.database.entities.ConfigMachine
import com.cylerel.pla.models.database.entities.ConfigMaterialGroup
import com.cylerel.pla.models.database.entities.ConfigType

import kotlinx.android.synthetic.main.fragment_config_machines.view.*

class ConfigMachinesFragment : ConfigMachinesContract.View(), ConfigMachinesAdapter.MachineSelectListener {

    //region Member variables
    private val machinesAdapter = ConfigMachinesAdapter(this)
    private lateinit var type: ConfigType
    private lateinit var materialGroup: ConfigMaterialGroup
    private lateinit var listener: OnMachineSelectedListener
    //endregion

    //region Constants
    companion object {
        private const val ARG_TYPE = "ARG_TYPE"
        private const val ARG_MATERIAL_GROUP = "ARG_MATERIAL_GROUP"

        fun newInstance(type: ConfigType, materialGroup: ConfigMaterialGroup) : ConfigMachinesFragment {
            val fragment = ConfigMachinesFragment()

            val bundle = Bundle()
            bundle.putJson(ARG_TYPE, type)
            bundle.putJson(ARG_MATERIAL_GROUP, materialGroup)
            fragment.arguments = bundle

            return fragment
        }
    }
    //endregion

    //region Lifecycle fun
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_config_machines, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepareUI()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast throws ClassCastException if the host context does not implement
        // OnMachineSelectedListener, so every host of this fragment must implement it.
        listener = context as OnMachineSelectedListener
    }
    //endregion

    //region Contract fun
    override fun createPresenter(): ConfigMachinesContract.Presenter {
        return ConfigMachinesPresenter()
    }

    override fun refreshMachines(machines: List<ConfigMachine>) {
        machinesAdapter.refresh(machines)

        // With an empty list the image keeps whatever was loaded before; otherwise the first
        // machine's image is shown for the whole list.
        if (machines.isNotEmpty()) {
            view!!.ivMachine.loadFromUrl(machines[0].imageUrl)
        }
    }
    //endregion

    //region Adapter fun
    override fun onMachineSelected(machine: ConfigMachine) {
        // Relays the row tap unchanged to the host context captured in onAttach.
        this.listener.onMachineSelected(machine)
    }
    //endregion

    //region Private fun
    private fun prepareUI() {
        // Must run first, because loadSelection and the presenter call both read the lateinit type
        // and materialGroup.
        loadArguments()
        loadSelection()

        presenter.setTypeIdAndMaterialGroupId(type.id, materialGroup.id)

        with(view!!.rvMachines) {
            addItemDecoration(SimpleDividerItemDecoration(context))

            layoutManager = LinearLayoutManager(context)

            adapter = machinesAdapter
        }
    }

    private fun loadArguments() {
        with(arguments!!) {
            // Both lookups are forced non-null, so the fragment has to be created through
            // newInstance with both keys set.
            type = getObject(ARG_TYPE, ConfigType::class.java)!!
            materialGroup = getObject(ARG_MATERIAL_GROUP, ConfigMaterialGroup::class.java)!!
        }
    }

    private fun loadSelection() {
        view!!.tvType.text = type.description
        view!!.tvName.text = materialGroup.description
    }


    //endregion

    //region Inner interfaces
    interface OnMachineSelectedListener {
        fun onMachineSelected(machine: ConfigMachine)
    }
    //endregion
}
