/*
 * Pairs the supplies screen's view and presenter: the presenter builds rows from a Planification
 * in loadSupplyRows and hands them back through the view's refreshSupplyRows.
 */
package com.cylerel.pla.ui.application.planifications.output.supplies

import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface SuppliesContract {

    abstract class View : BaseFragment<View, Presenter>() {
        internal abstract fun refreshSupplyRows(supplyRows: ArrayList<PlanificationSupplyRow>)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {
        internal abstract fun loadSupplyRows(planification: Planification)
    }
}
