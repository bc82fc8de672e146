/*
 * Declares the view and presenter pair for the planification navigation host. The presenter picks
 * the starting screen from a tag. The view loads child screens by tag, titles the toolbar and
 * navigates to the lists, machines, output or one planification.
 */
package com.cylerel.pla.ui.application.planifications

import com.cylerel.pla.models.database.entities.PlanificationWithRelations
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface PlanificationsNavContract {
    abstract class Presenter : BasePresenter<Presenter, View>() {
        internal abstract fun prepareDefaultFragment(currentTag: String)
    }

    abstract class View : BaseFragment<View, Presenter>() {
        internal abstract fun loadFragment(currentTag: String)
        internal abstract fun setToolbarTitle(tag: String)

        internal abstract fun goToPlanifications()
        internal abstract fun goToMachines()
        internal abstract fun goToOutput(planificationId: Long)
        internal abstract fun goToPlanification(relation: PlanificationWithRelations)

    }
}
