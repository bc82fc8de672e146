/*
 * Validates the form's DTO and starts the sync request. The pending Observable is kept in
 * CreateViewModel, so a recreated view can subscribe to it again. attach must run before subscribe
 * or createPlanification, because attach creates the view model and starts observing lots. On
 * success the view navigates, and on error it shows the message.
 */
package com.cylerel.pla.ui.application.planifications.create

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cylerel.pla.R
import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.models.api.PlanificationDto
import com.cylerel.pla.models.database.entities.PlanificationWithRelations

import io.reactivex.Observable

class CreatePresenter : CreateContract.Presenter() {

    private lateinit var viewModel: CreateViewModel

    override fun attach(view: CreateContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)

        viewModel = ViewModelProviders.of(viewOrThrow).get(CreateViewModel::class.java)

        // The lot callback is skipped when the view is detached or the list is null.
        viewModel.lots.observe(viewOrThrow, Observer { lots ->
            if (isViewAttached() && lots != null) {
                viewOrThrow.refreshLots(lots)
            }
        })
    }

    override fun subscribe() {
        subscribeTo(viewModel.observable)
    }

    private fun subscribeTo(observable: Observable<PlanificationWithRelations>?) {
        observable?.let {
            val disposable = it.doOnSubscribe {
                viewOrThrow.showProgress(true)
            }.doOnTerminate {
                viewOrThrow.showProgress(false)
                // Clearing the observable on termination stops a later subscribe from running a
                // finished request again.
                viewModel.observable = null
            }.subscribe({ planification ->
                viewOrThrow.goToPlanification(planification)
            }, {
                viewOrThrow.showError(it.message)
            })

            // autoDispose takes ownership of the subscription.
            autoDispose(disposable)
        }
    }

    override fun createPlanification(chassis: String, planificationDto: PlanificationDto) {

        when {
            // Only the first failing check is reported, so a form with both fields empty shows
            // just the hectares error.
            planificationDto.hectares == null -> viewOrThrow.showHectaresError(R.string.validation_empty)
            planificationDto.from == null -> viewOrThrow.showFromError(R.string.validation_empty)
            else -> {
                viewModel.observable = SyncManager.getInstance().syncPlanification(chassis, planificationDto)
                subscribeTo(viewModel.observable)
            }
        }
    }

}
