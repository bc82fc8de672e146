/*
 * Declares the two sides of the planification output screen: the presenter loads a planification
 * by id and passes the result to the view through updatePlanification.
 */
package com.cylerel.pla.ui.application.planifications.output

import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface OutputContract {
    abstract class View : BaseFragment<View, Presenter>() {

        internal abstract fun updatePlanification(planification: Planification)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {

        internal abstract fun loadPlanification(planificationId: Long)
    }
}
