/*
 * Pairs a fragment view with its presenter for the report header, each abstract class typed by the
 * other. The presenter loads a lot, the machines and an optional planification, hands each to the
 * matching refresh method, and checks a ReportConfiguration.
 */
package com.cylerel.pla.ui.application.reports.header

import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.application.reports.ReportConfiguration
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface HeaderContract {

    abstract class View : BaseFragment<View, Presenter>() {

        abstract fun refreshMachines(machines: List<Machine>)

        abstract fun refreshLot(lot: Lot)

        abstract fun refreshPlanification(planification: Planification)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {

        abstract fun loadHeader(lotId: Long, planificationId: Long?)

        abstract fun isValid(configuration: ReportConfiguration): Boolean
    }
}
