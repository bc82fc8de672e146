/*
 * Connects the fragment to a ConfigMachinesViewModel built for the given ids, and forwards each
 * non-null machine list to the view while the view is attached.
 */
package com.cylerel.pla.ui.configurator.configMachines

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

class ConfigMachinesPresenter : ConfigMachinesContract.Presenter() {

    override fun setTypeIdAndMaterialGroupId(typeId: Long, materialGroupId: String) {
        // Initialize view model
        val factory = ConfigMachinesViewModel.Factory(typeId, materialGroupId)
        // Scoped to the fragment, so the view model and its query outlive configuration changes.
        val vm = ViewModelProviders.of(viewOrThrow, factory).get(ConfigMachinesViewModel::class.java)

        // Observe changes
        vm.machines.observe(viewOrThrow, Observer { machines ->
            if (isViewAttached() && machines != null) {
                viewOrThrow.refreshMachines(machines)
            }
        })
    }
}
