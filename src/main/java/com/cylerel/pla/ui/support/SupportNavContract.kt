/*
 * Declares the two halves of support navigation. The first is an activity base that the presenter
 * drives to load tagged fragments, show dialogs, dial and set titles. The second is a presenter
 * base that the activity calls as the user picks items or goes back. The presenter exposes the
 * active flow's index and support type, which the view reads for titles, saved state and fragment
 * arguments.
 */
package com.cylerel.pla.ui.support

import com.cylerel.pla.models.api.request.TicketBody
import com.cylerel.pla.ui.base.BaseActivity
import com.cylerel.pla.ui.base.BasePresenter

interface SupportNavContract {

    abstract class View : BaseActivity<View, Presenter>() {

        internal abstract fun loadFragment(tag: String)

        /**
         * Receives the ordered tags of the chosen flow so the view can keep them in its saved
         * state.
         */
        internal abstract fun refreshFlow(selectedFlow: Array<String>)

        internal abstract fun goToScheduleService()
        internal abstract fun goToMachineWithProblems()
        internal abstract fun goToStoppedMachine()

        internal abstract fun goToMenu()
        internal abstract fun goToTutorials()
        internal abstract fun goToManuals()

        internal abstract fun showDialToWorkshopConfirmation()
        internal abstract fun showServiceProcessedDialog()

        internal abstract fun startDialActivity()

        internal abstract fun setToolbarTitle(tag: String)

    }

    abstract class Presenter : BasePresenter<Presenter, View>() {

        internal abstract val isSchedule: Boolean

        @SupportNavActivity.Companion.SupportType
        internal abstract val supportType: Int

        /**
         * Position of the chosen flow. The view uses it to index support_titles and saves it
         * together with the flow.
         */
        internal abstract val flowIndex: Int

        internal abstract fun prepareDefaultFragment()

        /**
         * selectedFlow may be null when no flow had been picked before the state was saved;
         * flowIndex is the saved flowIndex, which tells apart flows with the same tags.
         */
        internal abstract fun prepareFlow(currentTag: String, selectedFlow: Array<String>?, flowIndex: Int)

        /**
         * The view passes null after the machine, workshop and service picks, and a filled
         * TicketBody after the schedule pick.
         */
        internal abstract fun nextStep(ticketBody: TicketBody? = null)

        internal abstract fun previousStep()

        internal abstract fun prepareScheduleServiceFlow()
        internal abstract fun prepareMachineWithProblemsFlow()
        internal abstract fun prepareStoppedMachineFlow()

        internal abstract fun createTicket(ticketBody: TicketBody)
    }
}
