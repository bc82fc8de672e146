/*
 * Pairs the machine step's presenter, which loads a planification by id, with its view, which
 * redraws from the loaded planification.
 */
package com.cylerel.pla.ui.application.planifications.planification.machine

import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

/**
 * Specifies the communication between the Machine View and the Machine Presenter.
 */
interface MachineContract {

    abstract class Presenter : BasePresenter<Presenter, View>() {

        internal abstract fun loadPlanification(planificationId: Long)
    }

    abstract class View : BaseFragment<View, Presenter>() {

        internal abstract fun refreshPlanification(planification: Planification)
    }
}
