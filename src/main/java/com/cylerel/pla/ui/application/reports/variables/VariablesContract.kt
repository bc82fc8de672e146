/*
 * Declares the calls between the variables screen and its presenter: loadVariables by map type and
 * machine id, isValid over a list, and refreshVariables with a showMaps flag.
 */
package com.cylerel.pla.ui.application.reports.variables

import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface VariablesContract {

    abstract class View : BaseFragment<View, Presenter>() {
        abstract fun refreshVariables(variables: List<Variable>, showMaps:Boolean)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {
        abstract fun loadVariables(@MapType type:Int, machineId: Long)
        abstract fun isValid(variables: List<Variable>): Boolean
    }
}
