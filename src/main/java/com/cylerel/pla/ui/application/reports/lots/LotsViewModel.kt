/*
 * Holds a database query of lots with their planifications as live data. It also holds a
 * planification sync that sets its own property to null once it completes or fails.
 */
package com.cylerel.pla.ui.application.reports.lots

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.LotWithPlanifications
import io.reactivex.Completable

class LotsViewModel : ViewModel() {
    var lotsWithPlanifications: LiveData<List<LotWithPlanifications>> = AppDatabase.getInstance().lotDao().getLotsWithDonePlanifications()
    /**
     * The private setter leaves clearing the sync to the terminate hook.
     */
    var planificationsObservable: Completable? = SyncManager.getInstance()
            .syncPlanifications()
            .doOnTerminate { planificationsObservable = null }
        private set

}
