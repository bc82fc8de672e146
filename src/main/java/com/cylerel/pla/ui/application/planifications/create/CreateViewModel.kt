/*
 * Holds the lots LiveData from the lot DAO and the pending planification request. Both outlive the
 * fragment across configuration changes because they live in a ViewModel.
 */
package com.cylerel.pla.ui.application.planifications.create

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.models.database.entities.PlanificationWithRelations

import io.reactivex.Observable

class CreateViewModel : ViewModel() {

    var observable: Observable<PlanificationWithRelations>? = null
    var lots: LiveData<List<Lot>> = AppDatabase.getInstance().lotDao().getLots()
}
