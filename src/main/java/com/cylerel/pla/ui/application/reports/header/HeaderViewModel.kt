/*
 * Exposes database queries for the report header as observable data. The machine list query is
 * created once, when the view model is built, while each lot or planification lookup makes a new
 * query for the given id.
 */
package com.cylerel.pla.ui.application.reports.header

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.Machine

class HeaderViewModel : ViewModel() {

    var machines: LiveData<List<Machine>> = AppDatabase.getInstance().machineDao().getMachines()

    fun getLot(lotId: Long) = AppDatabase.getInstance().lotDao().getAsyncLotById(lotId)

    fun getPlanification(planificationId: Long) = AppDatabase.getInstance().planificationDao().getAsyncPlanificationById(planificationId)
}
