/*
 * Holds the planification screen's data access and its in-flight Rx work, so both outlive a
 * rebuilt presenter. syncOperation and observable each keep their work until it terminates, and
 * getPlanification reads the local row as LiveData.
 */
package com.cylerel.pla.ui.application.planifications.planification

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.models.database.entities.PlanificationWithRelations

import io.reactivex.Completable
import io.reactivex.Observable

class PlanificationViewModel : ViewModel() {

    var observable: Observable<PlanificationWithRelations>? = null
    var syncOperation: Completable? = null

    /**
     * The wrapped Completable clears syncOperation on completion or error. It is stored before
     * being returned so that subscribe() can execute it again.
     */
    fun syncPlanification(planificationId: Long): Completable {
        val completable = SyncManager.getInstance().syncPlanification(planificationId)
            .doOnTerminate {
                syncOperation = null
            }
        syncOperation = completable
        return completable
    }

    fun getPlanification(planificationId: Long): LiveData<Planification> {
        return AppDatabase.getInstance().planificationDao().getAsyncPlanificationById(planificationId)
    }
}
