/*
 * Pairs an abstract fragment View with its Presenter for the single-planification screen. The
 * presenter loads a planification by id and handles advancing or duplicating it. The view shows
 * the result, checks its sections and navigates to the planification list, the output or the
 * machines.
 */
package com.cylerel.pla.ui.application.planifications.planification

import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface PlanificationContract {

    abstract class View : BaseFragment<PlanificationContract.View, PlanificationContract.Presenter>() {

        internal abstract fun refreshPlanification(planification: Planification)

        internal abstract fun areSectionsValid(): Boolean

        internal abstract fun goToPlanifications()

        internal abstract fun goToOutput()

        internal abstract fun goToMachines()

    }

    abstract class Presenter : BasePresenter<PlanificationContract.Presenter, PlanificationContract.View>() {

        internal abstract fun loadPlanification(planificationId: Long)

        /**
         * isEdition decides whether the step updates an existing planification or moves on to the
         * next one.
         */
        internal abstract fun next(planification: Planification, isEdition: Boolean)

        internal abstract fun duplicate(planification: Planification)

    }

}
