/*
 * Connects the machine view to a ViewModel scoped to its fragment and forwards each non-null
 * planification to the view while the view is attached. attach must run before loadPlanification,
 * because viewModel is lateinit.
 */
package com.cylerel.pla.ui.application.planifications.planification.machine

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

class MachinePresenter : MachineContract.Presenter() {

    private lateinit var viewModel: MachineViewModel

    override fun attach(view: MachineContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)

        viewModel = ViewModelProviders.of(view as Fragment)[MachineViewModel::class.java]
    }

    override fun loadPlanification(planificationId: Long) {
        // Observation is bound to the view's lifecycle, and each call registers another observer.
        viewModel.getPlanification(planificationId).observe(viewOrThrow, Observer {
            if (isViewAttached && it != null) {
                viewOrThrow.refreshPlanification(it)
            }
        })
    }
}
