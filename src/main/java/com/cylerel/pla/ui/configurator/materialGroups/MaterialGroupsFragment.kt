/*
 * Screen listing the material groups for one ConfigType. newInstance stores the type in the
 * arguments. Once the view exists, prepareUI reads the type back, passes its id to the presenter
 * and sets up the list. Lists arrive from the presenter through refreshMaterials, and a tapped
 * group is passed on to the hosting context, which must implement OnMaterialGroupSelectedListener.
 */
package com.cylerel.pla.ui.configurator.materialGroups

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.cylerel.pla.R
import com.cylerel.pla.extensions.getObject
import com.cylerel.pla.extensions.putObject as putJson
import com.cylerel.pla.helpers.decoration.SimpleDividerItemDecoration
import com.cylerel.pla.models.database.entities.ConfigMaterialGroup
import com.cylerel.pla.models.database.entities.ConfigType

import kotlinx.android.synthetic.main.fragment_config_material_groups.view.*

class MaterialGroupsFragment : MaterialGroupsContract.View(), MaterialGroupsAdapter.MaterialSelectListener {

    // Created with the fragment and kept for its whole life; it calls back into this fragment when
    // a row is tapped.
    private val materialsAdapter = MaterialGroupsAdapter(this)

    private lateinit var type: ConfigType

    private lateinit var listener: OnMaterialGroupSelectedListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_config_material_groups, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement
        // OnMaterialGroupSelectedListener.
        listener = context as OnMaterialGroupSelectedListener
    }

    override fun createPresenter(): MaterialGroupsContract.Presenter = MaterialGroupsPresenter()

    override fun refreshMaterials(materialGroups: List<ConfigMaterialGroup>) {
        materialsAdapter.refresh(materialGroups)
    }

    override fun onMaterialSelected(materialGroup: ConfigMaterialGroup) {
        listener.onMaterialGroupSelected(materialGroup)
    }

    private fun prepareUI() {

        // This must run first, because type is lateinit and is read on the next step.
        loadArguments()

        // present
        presenter.setTypeId(type.id)

        // reference UI
        with(view!!) {
            rvMaterials.run {
                addItemDecoration(SimpleDividerItemDecoration(context))
                layoutManager = LinearLayoutManager(context)
                adapter = materialsAdapter
            }
        }
    }

    // Throws if the fragment was made without arguments or without a type under ARG_TYPE, so
    // create it through newInstance.
    private fun loadArguments() = with(arguments!!) {
        type = getObject(ARG_TYPE, ConfigType::class.java)!!
    }

    interface OnMaterialGroupSelectedListener {

        fun onMaterialGroupSelected(materialGroup: ConfigMaterialGroup)
    }

    companion object {

        private const val ARG_TYPE = "ARG_TYPE"

        fun newInstance(type: ConfigType) = MaterialGroupsFragment().apply {
            arguments = Bundle().apply {
                putJson(ARG_TYPE, type)
            }
        }
    }
}
