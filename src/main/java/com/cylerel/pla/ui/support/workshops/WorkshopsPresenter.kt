/*
 * Keeps the workshops screen in step with a view model that outlives the fragment. Once attached,
 * it watches the database-backed workshop list and, whenever the machine location is known, sorts
 * the list by distance and pushes it to the view with the machine marker. The location is fetched
 * through SyncManager when not yet cached, and getWorkshopsByMachineLocation then calls itself to
 * render. A pending sync Completable in the view model drives the progress indicator and is
 * cleared when it ends. attach must run first, because every other method reads viewModel.
 */
package com.cylerel.pla.ui.support.workshops

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cylerel.pla.extensions.distanceTo
import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.models.database.entities.Workshop
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Completable
import timber.log.Timber

class WorkshopsPresenter : WorkshopsContract.Presenter() {

    private lateinit var viewModel: WorkshopsViewModel

    override fun attach(view: WorkshopsContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)

        // Scoping the view model to the fragment keeps the pending sync and cached location across
        // recreation; the cast throws if the view is not a Fragment.
        viewModel = ViewModelProviders.of(view as Fragment).get(WorkshopsViewModel::class.java)
        viewModel.workshops.observe(viewOrThrow, Observer<List<Workshop>> { workshops ->
            val machineLocation = viewModel.machineLocation

            // A list that arrives before the location is skipped here;
            // getWorkshopsByMachineLocation renders it once the location is cached.
            if (isViewAttached && workshops != null && machineLocation != null) {
                updateViewWithSortedWorkshops(workshops, machineLocation)
            }
        })
    }

    internal fun updateViewWithSortedWorkshops(workshops: List<Workshop>,
                                               machineLocation: LatLng) {
        // Sorting also writes distanceToMachine on each workshop.
        val sortedWorkshops = workshops.sortByDistanceTo(machineLocation)

        viewOrThrow.apply {
            refreshMachine(machineLocation)
            refreshWorkshops(sortedWorkshops)
            // An empty list keeps the progress indicator showing while the sync may still be
            // filling the table; once it has ended, an empty list is what the server holds.
            showProgress(workshops.isEmpty() && viewModel.observable != null)

            // Centering is skipped when there are no workshops to frame.
            if (!workshops.isEmpty()) {
                centerMapIfPossible()
            }
        }
    }

    override fun subscribe() {
        subscribeTo(viewModel.observable)
    }

    private fun subscribeTo(observable: Completable?) {
        // if observable is null, then there is no workshop sync pending to complete
        if (observable != null) {
            observable
                    .doOnTerminate {
                        // This runs on both completion and error, so retry starts a fresh sync and
                        // the progress check above stops waiting.
                        viewModel.observable = null
                        viewOrThrow.showProgress(false)
                    }
                    .subscribe({
                        Timber.i("Completed")
                    }, { throwable ->
                        Timber.e(throwable)

                        viewOrThrow.showError(throwable.message)
                    }).autoDispose()
        }
    }

    internal override fun getWorkshopsByMachineLocation(machineId: Long) {
        val machineLocation = viewModel.machineLocation

        if (machineLocation != null) {
            // Means we already have workshops
            // AND this machine location value as well
            viewModel.workshops.value?.run {
                updateViewWithSortedWorkshops(this, machineLocation)
            }
        } else {
            // On success the location is cached, so the recursive call takes the first branch; on
            // failure nothing recurses.
            getMachineLatestInfo(machineId) { _ ->
                getWorkshopsByMachineLocation(machineId)
            }
        }
    }

    private inline fun getMachineLatestInfo(machineId: Long, crossinline operation: (machineId: Long) -> Unit) {
        // Storing the id lets retry repeat the lookup.
        viewModel.machineId = machineId

        SyncManager.getInstance().getMachineLatestInfo(machineId)
                .doOnSubscribe {
                    // Show progress while machine info is loading
                    viewOrThrow.showProgress(true)
                }.doOnTerminate {
                    // Hide progress once machine info request ends
                    viewOrThrow.showProgress(false)
                }.subscribe({ machineInfo ->
                    viewModel.machineLocation = machineInfo.latLng
                    operation(machineId)
                }, { throwable ->
                    Timber.e(throwable)

                    viewOrThrow.showError(throwable.message)
                }).autoDispose()
    }

    /**
     * For workshops 3 km and 1 km away, the result lists the 1 km one first; the receiver's order
     * is unchanged.
     */
    private fun List<Workshop>.sortByDistanceTo(location: LatLng): List<Workshop> {
        forEach {
            it.distanceToMachine = location.distanceTo(it.location)
        }

        return sortedBy { it.distanceToMachine }
    }

    internal override fun retry() {
        // A sync that is still pending is reused rather than started twice.
        val retryObservable = viewModel.observable ?: SyncManager.getInstance().syncWorkshops()
        viewModel.observable = retryObservable
        subscribeTo(viewModel.observable)
        // This needs machineId from an earlier getWorkshopsByMachineLocation call.
        getWorkshopsByMachineLocation(viewModel.machineId!!)
    }
}
