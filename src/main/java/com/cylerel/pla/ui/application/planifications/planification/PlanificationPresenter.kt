/*
 * Drives the planification screen. It gets a ViewModel scoped to the attached fragment, starts a
 * server sync, and observes the stored planification so the view can show it. On next it
 * duplicates, saves or moves on, depending on the planification's state. Pending Rx work (the save
 * observable and the sync Completable) is parked in the ViewModel so that subscribe() can pick it
 * up again after the presenter is rebuilt, and each piece clears its own reference when it
 * terminates. attach must run before subscribe or loadPlanification, since both use the lateinit
 * viewModel.
 */
package com.cylerel.pla.ui.application.planifications.planification

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cylerel.pla.extensions.hideSoftKeyboard
import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.models.api.PlanificationDto
import com.cylerel.pla.models.database.entities.Phytosanitary
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.models.database.entities.PlanificationWithRelations

import io.reactivex.Completable
import io.reactivex.Observable

import timber.log.Timber

class PlanificationPresenter : PlanificationContract.Presenter() {

    private lateinit var viewModel: PlanificationViewModel

    override fun attach(view: PlanificationContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)

        // The cast assumes the view is a Fragment, and the ViewModel is scoped to that fragment,
        // so it outlives the fragment's configuration changes.
        viewModel = ViewModelProviders.of(view as Fragment)[PlanificationViewModel::class.java]
    }

    override fun subscribe() {
        // Resumes a save left in flight; if observable is null, nothing is subscribed.
        subscribeTo(viewModel.observable)

        // Executes again a sync stored by syncPlanification that had not terminated yet.
        viewModel.syncOperation?.let {
            execute(it)
        }
    }

    /**
     * Shows progress while the save runs. Each emitted result routes to the next screen through
     * its planification, and an error reaches the view only as its message.
     */
    private fun subscribeTo(observable: Observable<PlanificationWithRelations>?) {
        observable?.let {
            val disposable = it
                .doOnSubscribe {
                    viewOrThrow.showProgress(true)
                }
                .doOnTerminate {
                    viewOrThrow.showProgress(false)
                    // This is cleared on both completion and error, so a later subscribe() finds
                    // nothing to resume.
                    viewModel.observable = null
                }
                .subscribe({ planification ->
                    chooseNextScreen(planification.planification)
                }, { e ->
                    viewOrThrow.showError(e.message)
                })

            autoDispose(disposable)
        }
    }

    /**
     * Subscribes only for logging: completion is logged as info, and errors are logged but never
     * shown to the view.
     */
    private fun execute(operation: Completable) {
        val disposable = operation.subscribe({
            Timber.i("Completed")
        }, {
            Timber.e(it)
        })

        autoDispose(disposable)
    }

    /**
     * The sync and the local read run independently. Each non-null value the LiveData delivers
     * while the view is attached refreshes the screen, and null values are skipped.
     */
    override fun loadPlanification(planificationId: Long) {
        execute(viewModel.syncPlanification(planificationId))

        viewModel.getPlanification(planificationId).observe(viewOrThrow, Observer {
            if (isViewAttached && it != null) {
                viewOrThrow.refreshPlanification(it)
            }
        })
    }

    /**
     * Finished takes priority: a finished planification is duplicated even in edition mode, and
     * only an unfinished one in edition mode is saved.
     */
    override fun next(planification: Planification, isEdition: Boolean) {
        viewOrThrow.hideSoftKeyboard()

        if (planification.isFinished) {
            duplicate(planification)
        } else if (isEdition) {
            updatePlanification(planification)
        } else {
            chooseNextScreen(planification)
        }
    }

    override fun duplicate(planification: Planification) {
        viewOrThrow.hideSoftKeyboard()
        viewOrThrow.goToMachines()
    }

    /**
     * Nothing is sent or stored unless the view reports its sections as valid.
     */
    private fun updatePlanification(planification: Planification) {
        if (viewOrThrow.areSectionsValid()) {
            val planificationDto = PlanificationDto.fromPlanification(planification)
            // withPeaks is set from hasPeaks() after the DTO is built from the planification.
            planificationDto.withPeaks = planification.hasPeaks()
            // The observable is stored before subscribing, so a presenter rebuilt mid-save can
            // subscribe to it again from subscribe().
            viewModel.observable =
                SyncManager.getInstance().syncPlanification(planificationDto, planification.recipeImage)
            subscribeTo(viewModel.observable)

            // The products are stored locally as Phytosanitary entries right after the sync is
            // started, without waiting for its result.
            val phytoProducts = mutableListOf<Phytosanitary>()

            planification.products.forEach {
                phytoProducts.add(Phytosanitary.fromProduct(it))
            }
            DataManager.getInstance().addAllPhytosanitary(phytoProducts)
        }
    }

    /**
     * With peaks the user goes on to the output screen; without peaks they return to the
     * planifications list.
     */
    private fun chooseNextScreen(planification: Planification) {
        if (planification.hasPeaks()) {
            viewOrThrow.goToOutput()
        } else {
            viewOrThrow.goToPlanifications()
        }
    }
}
