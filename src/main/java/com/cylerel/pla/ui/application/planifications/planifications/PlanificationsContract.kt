/*
 * Pairs a fragment view with its presenter. Each abstract base is typed by the other, so
 * BaseFragment and BasePresenter work with the concrete counterpart. The view supplies the list
 * and the finished flag; the presenter loads filtered lists and removes items.
 */
package com.cylerel.pla.ui.application.planifications.planifications

import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.models.database.entities.PlanificationWithRelations
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface PlanificationsContract {

    abstract class View : BaseFragment<View, Presenter>() {
        internal abstract fun refreshPlanifications(relations: List<PlanificationWithRelations>)
        internal abstract fun arePlanificationFinished(): Boolean

    }

    abstract class Presenter : BasePresenter<Presenter, View>() {
        /**
         * Dates and lot name arrive as entered text. The presenter replaces blank dates with wide
         * defaults.
         */
        internal abstract fun getPlanificationWithFilters(dateFrom : String, dateTo : String, lotName : String)
        internal abstract fun removePlanification(planification: Planification)
    }

}
