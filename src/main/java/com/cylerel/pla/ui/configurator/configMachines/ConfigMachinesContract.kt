/*
 * Declares the view and presenter halves of the machine screen: the presenter receives the
 * selected type and material group ids, and results come back to the view through refreshMachines.
 */
package com.cylerel.pla.ui.configurator.configMachines

import com.cylerel.pla.models.database.entities.ConfigMachine
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface ConfigMachinesContract {
    abstract class View : BaseFragment<View, Presenter>() {

        internal abstract fun refreshMachines(machines: List<ConfigMachine>)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {
        internal abstract fun setTypeIdAndMaterialGroupId(typeId: Long, materialGroupId: String)
    }
}
