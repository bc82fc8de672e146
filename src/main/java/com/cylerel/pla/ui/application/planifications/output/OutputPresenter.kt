/*
 * Connects the output view to OutputViewModel. attach must run before loadPlanification, because
 * viewModel is lateinit.
 */
package com.cylerel.pla.ui.application.planifications.output

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cylerel.pla.models.database.entities.Planification

class OutputPresenter : OutputContract.Presenter() {

    private lateinit var viewModel: OutputViewModel

    override fun attach(view: OutputContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)

        // Scoping the view model to the fragment keeps it across configuration changes of that
        // fragment.
        viewModel = ViewModelProviders.of(view).get(OutputViewModel::class.java)
    }

    override fun loadPlanification(planificationId: Long) {

        // The view is the lifecycle owner, so updates arrive only while it is started. Null
        // emissions are skipped.
        viewModel.getPlanificationById(planificationId).observe(viewOrThrow, object : Observer<Planification> {

            override fun onChanged(planification: Planification?) {

                if (isViewAttached && planification != null) {
                    viewOrThrow.updatePlanification(planification)
                }
            }

        })
    }
}
