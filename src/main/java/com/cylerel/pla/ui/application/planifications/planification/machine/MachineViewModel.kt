/*
 * Reads one planification by id from the app database as LiveData, which MachinePresenter observes
 * to fill the machine fields.
 */
package com.cylerel.pla.ui.application.planifications.planification.machine

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.Planification

class MachineViewModel : ViewModel() {

    fun getPlanification(planificationId: Long): LiveData<Planification> {
        return AppDatabase.getInstance().planificationDao().getAsyncPlanificationById(planificationId)
    }
}
