/*
 * Exposes a planification lookup by id as LiveData from the app database DAO, and nothing is
 * cached in this view model.
 */
package com.cylerel.pla.ui.application.planifications.output

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.Planification

class OutputViewModel : ViewModel() {

    fun getPlanificationById(planificationId: Long): LiveData<Planification> {
        return AppDatabase.instance.planificationDao().getAsyncPlanificationById(planificationId)
    }
}
