/*
 * Chooses the host's first child screen: the finished list when that tag is asked for, and the
 * active list for every other tag.
 */
package com.cylerel.pla.ui.application.planifications

class PlanificationsNavPresenter : PlanificationsNavContract.Presenter() {

    override fun prepareDefaultFragment(currentTag: String) {
        when (currentTag) {
            PlanificationsNavFragment.TAG_PLANIFICATIONS_FINISHED ->
                getViewOrThrow().loadFragment(PlanificationsNavFragment.TAG_PLANIFICATIONS_FINISHED)

            else -> getViewOrThrow().loadFragment(PlanificationsNavFragment.TAG_PLANIFICATIONS)
        }
    }
}
