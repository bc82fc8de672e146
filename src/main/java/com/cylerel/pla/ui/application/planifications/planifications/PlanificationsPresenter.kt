/*
 * Presenter that loads planification lists and deletes planifications for the fragment. attach
 * gets a PlanificationsViewModel scoped to the fragment and observes its LiveData with a filter
 * that carries the view's finished flag; each emission is passed to refreshPlanifications. A
 * delete is a Completable from SyncManager that is stored in the view model together with its
 * progress flag, so subscribe can attach to it again. doOnTerminate clears it once it completes or
 * fails.
 */
package com.cylerel.pla.ui.application.planifications.planifications

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.application.planifications.planifications.filter.PlanificationFilter

import io.reactivex.Completable

import timber.log.Timber

class PlanificationsPresenter : PlanificationsContract.Presenter() {

    private lateinit var viewModel: PlanificationsViewModel

    override fun attach(view: PlanificationsContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        // The progress indicator shows from attach until the first non-empty list arrives.
        viewOrThrow.showProgress(true)
        viewModel = ViewModelProviders.of(viewOrThrow).get(PlanificationsViewModel::class.java)
        observePlanifications(viewModel)
    }

    private fun observePlanifications(viewModel: PlanificationsViewModel, filter: PlanificationFilter = PlanificationFilter()) {
        // The finished flag always comes from the view, so the filters passed in never set it.
        filter.arePlanificitacionsFinished = viewOrThrow.arePlanificationFinished()
        viewModel.setFilter(filter)
        viewModel.planifications.observe(viewOrThrow, Observer { planifications ->
            if (isViewAttached) {
                planifications?.let {
                    viewOrThrow.run {
                        refreshPlanifications(it)
                        // An empty list keeps the progress indicator showing. It is hidden here
                        // only when items arrive, or when a delete ends.
                        if (!it.isEmpty()) {
                            showProgress(false)
                        }
                    }
                }
            }
        })
    }

    override fun subscribe() {
        // Attaches again to any delete still stored in the view model, for example after the
        // fragment is recreated. If nothing is stored, it does nothing.
        subscribeTo(viewModel.observable, viewModel.showProgress)
    }

    private fun subscribeTo(observable: Completable?, showProgress: Boolean) {
        observable?.let {
            val disposable = it.doOnSubscribe {
                        if (showProgress) viewOrThrow.showProgress(true)
                    }.doOnTerminate {
                        viewOrThrow.showProgress(false)
                        // Clears the stored operation after success or error, so a later subscribe
                        // does not run it again.
                        viewModel.reset()
                    }.subscribe({
                        Timber.i("Completed")
                    }, {
                        viewOrThrow.showError(it.message)
                    })
            autoDispose(disposable)
        }
    }

    override fun removePlanification(planification: Planification) {
        // Stored in the view model before subscribing, so the operation is still there if the view
        // is recreated before it ends.
        viewModel.observable = SyncManager.getInstance().removePlanification(planification)
        viewModel.showProgress = true
        subscribeTo(viewModel.observable, viewModel.showProgress)
    }

    override fun getPlanificationWithFilters(dateFrom: String, dateTo: String, lotName: String) {
        observePlanifications(viewModel, PlanificationFilter(
                getDateOrDefault(dateFrom, "01/01/1000"),
                getDateOrDefault(dateTo, "31/12/9999"),
                lotName))
    }

    /**
     * A blank string gets the default. For example, "" becomes "01/01/1000" for the start date and
     * "31/12/9999" for the end date, while "05/03/2020" is passed on unchanged.
     */
    private fun getDateOrDefault(dateString: String, defaultValue: String) = if (dateString.isBlank()) defaultValue else dateString
}
