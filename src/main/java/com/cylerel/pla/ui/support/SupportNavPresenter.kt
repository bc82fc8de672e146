/*
 * Drives a multi-step support wizard. One of three fixed tag sequences is chosen and its fragments
 * are loaded step by step. The last step either starts a dial action, asks for workshop
 * confirmation, or posts a ticket. attach must run before subscribe or createTicket, because both
 * read the view model obtained there. The pending Completable and its completion callback live in
 * SupportNavViewModel, so a recreated presenter resubscribes in subscribe, and both fields are
 * cleared once the work terminates. Flows are told apart by array identity, which keeps
 * FLOW_PROBLEM and FLOW_STOPPED distinct even though their contents are equal.
 */
package com.cylerel.pla.ui.support

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders

import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.models.api.request.TicketBody

import io.reactivex.Completable

class SupportNavPresenter : SupportNavContract.Presenter() {

    private lateinit var viewModel: SupportNavViewModel

    companion object {
        /**
         * Each entry is a fragment tag loaded in order, and currentStep is the index of the one
         * shown.
         */
        private val FLOW_SERVICE = arrayOf("TAG_MACHINES", "TAG_WORKSHOPS", "TAG_SERVICES", "TAG_SCHEDULE")
        private val FLOW_PROBLEM = arrayOf("TAG_MACHINES", "TAG_WORKSHOPS")
        private val FLOW_STOPPED = arrayOf("TAG_MACHINES", "TAG_WORKSHOPS")
    }

    /**
     * nextStep raises this index and previousStep lowers it; it always refers to selectedFlow.
     */
    private var currentStep: Int = 0
    private lateinit var selectedFlow: Array<String>

    override fun attach(view: SupportNavContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        viewModel = ViewModelProviders.of(view as FragmentActivity).get(SupportNavViewModel::class.java)
    }

    override fun subscribe() {
        // A pending operation left by an earlier presenter instance is rebound to this instance,
        // so its completion reaches the current view.
        if (viewModel.operation != null) viewModel.operation = this::postTicketOperation
        subscribeTo(viewModel.observable, viewModel.operation)
    }

    private fun subscribeTo(observable: Completable?, body: (() -> Unit)?) {
        observable?.let {
            val disposable = it.doOnSubscribe {
                viewOrThrow.showProgress(true)
            }.doOnTerminate {
                viewOrThrow.showProgress(false)
                viewModel.observable = null
                viewModel.operation = null
            }.subscribe(
                    { body?.invoke() },
                    { viewOrThrow.showError(it.message) }
            )
            autoDispose(disposable)
        }
    }

    override fun prepareDefaultFragment() {
        viewOrThrow.loadFragment("TAG_MENU")
    }

    override fun prepareFlow(currentTag: String, selectedFlow: Array<String>?, flowIndex: Int) {
        if (selectedFlow != null) {
            // indexOf gives -1 when currentTag is not part of the saved flow.
            this.currentStep = selectedFlow.indexOf(currentTag)
            // A saved array comes back as a copy once the process has been restored, so the
            // companion instance that the reference comparisons match is taken by its index.
            this.selectedFlow = arrayOf(FLOW_SERVICE, FLOW_PROBLEM, FLOW_STOPPED)[flowIndex]
            viewOrThrow.setToolbarTitle(currentTag)
        }
    }

    override val flowIndex: Int get() {
        // For arrays, when compares with equals, which is reference identity, so only the
        // companion instances match.
        return when (selectedFlow) {
            FLOW_SERVICE -> 0
            FLOW_PROBLEM -> 1
            FLOW_STOPPED -> 2
            else -> throw IndexOutOfBoundsException("This flow doesn't exist")
        }
    }

    override fun prepareScheduleServiceFlow() {
        startFlow(FLOW_SERVICE)
    }

    override fun prepareMachineWithProblemsFlow() {
        startFlow(FLOW_PROBLEM)
    }

    override fun prepareStoppedMachineFlow() {
        startFlow(FLOW_STOPPED)
    }

    private fun startFlow(flow: Array<String>) {
        currentStep = 0
        selectedFlow = flow

        val view = viewOrThrow
        view.refreshFlow(selectedFlow)
        view.loadFragment(selectedFlow[currentStep])
    }

    override val isSchedule: Boolean get() {
        // contentEquals compares elements, and only FLOW_SERVICE holds four tags.
        return selectedFlow.contentEquals(FLOW_SERVICE)
    }

    override val supportType: Int get() {
        return when (selectedFlow) {
            FLOW_SERVICE -> 1
            FLOW_PROBLEM -> 2
            FLOW_STOPPED -> 3
            else -> throw IndexOutOfBoundsException("The type is not supported")
        }
    }

    override fun nextStep(ticketBody: TicketBody?) {
        // For FLOW_PROBLEM (size 2), step 0 loads TAG_WORKSHOPS as step 1; at step 1 the condition
        // fails and handleFlowAction runs.
        if (currentStep < selectedFlow.size - 1) {
            val view = viewOrThrow
            view.loadFragment(selectedFlow[++currentStep])
        } else {
            handleFlowAction(ticketBody)
        }
    }

    private fun handleFlowAction(ticketBody: TicketBody?) {
        val view = viewOrThrow
        // Only FLOW_SERVICE reaches createTicket, which requires a non-null ticketBody.
        when (selectedFlow) {
            FLOW_PROBLEM -> view.startDialActivity()
            FLOW_STOPPED -> view.showDialToWorkshopConfirmation()
            else -> createTicket(ticketBody!!)
        }
    }

    override fun previousStep() {
        currentStep--
    }

    override fun createTicket(ticketBody: TicketBody) {
        viewModel.observable =
                SyncManager.getInstance()
                        .syncTicket(ticketBody)
        viewModel.operation = this::postTicketOperation

        subscribeTo(viewModel.observable, viewModel.operation)
    }

    private fun postTicketOperation() {
        val view = viewOrThrow
        // FLOW_PROBLEM has no branch here, so its completion does nothing.
        when (selectedFlow) {
            FLOW_STOPPED -> view.startDialActivity()

            FLOW_SERVICE -> {
                view.showServiceProcessedDialog()
                view.goToMenu()
            }
        }
    }
}
