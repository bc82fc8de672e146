/*
 * Holds the current list filter and exposes planifications from the database query for that
 * filter. Nothing is loaded until setFilter is called. A sync Completable is requested when the
 * ViewModel is constructed, and reset clears it together with showProgress.
 */
package com.cylerel.pla.ui.application.planifications.planifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.PlanificationWithRelations
import com.cylerel.pla.ui.application.planifications.planifications.filter.PlanificationFilter
import io.reactivex.Completable

class PlanificationsViewModel : ViewModel() {

    private val filter = MutableLiveData<PlanificationFilter>()
    /**
     * switchMap runs a new DAO query for each filter value and stops observing the previous
     * query's LiveData.
     */
    var planifications: LiveData<List<PlanificationWithRelations>> =
            Transformations.switchMap(filter) { f ->
                AppDatabase.getInstance()
                        .planificationDao()
                        .getFilteredPlanifications(
                                f.getDateFromWithTime(),
                                f.getDateToWithTime(),
                                f.getLotNameForLike(),
                                f.getStatusFilter())
            }

    var observable: Completable? = SyncManager.getInstance().syncPlanifications()
    var showProgress = false

    fun reset() {
        observable = null
        showProgress = false
    }

    /**
     * setValue requires the main thread.
     */
    fun setFilter(filter: PlanificationFilter) {
        this.filter.value = filter
    }
}
