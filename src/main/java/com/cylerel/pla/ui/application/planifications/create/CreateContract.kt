/*
 * Declares the view and presenter pair for creating a planification. The view sends a
 * PlanificationDto and a chassis to the presenter, and the presenter answers with lot refreshes,
 * per-field errors or navigation to the created planification.
 */
package com.cylerel.pla.ui.application.planifications.create

import androidx.annotation.StringRes

import com.cylerel.pla.models.api.PlanificationDto
import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.models.database.entities.PlanificationWithRelations
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface CreateContract {

    abstract class View : BaseFragment<View, Presenter>() {

        internal abstract fun refreshLots(lots: List<Lot>)
        internal abstract fun showHectaresError(@StringRes error: Int)
        internal abstract fun showFromError(@StringRes error: Int)
        internal abstract fun goToPlanification(relation: PlanificationWithRelations)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {

        /**
         * Checks hectares and then the date before starting the sync. A null in either field is
         * reported to the view instead of sending the request.
         */
        internal abstract fun createPlanification(chassis: String, planificationDto: PlanificationDto)
    }
}
