/*
 * Pairs the machines screen's view and presenter types: the view only redraws the list, and the
 * presenter renames a machine and decides whether a machine may be picked.
 */
package com.cylerel.pla.ui.machines

import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface MachinesContract {

    abstract class View : BaseFragment<View, Presenter>() {
        internal abstract fun refreshMachines(machines: List<Machine>)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {
        internal abstract fun updateMachine(machineId: Long, name: String)
        internal abstract fun validateMachine(machine: Machine): Boolean
    }
}
