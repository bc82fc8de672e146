/*
 * Keeps the pending survey send across view recreation and provides database LiveData for the
 * machine with a given chassis, which may emit null.
 */
package com.cylerel.pla.ui.notifications.survey

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.Machine

import io.reactivex.Completable

class SurveyViewModel : ViewModel() {
    var observable: Completable? = null

    fun getMachine(chassis: String): LiveData<Machine?> = AppDatabase.getInstance().machineDao().getMachineByChassis(chassis)
}
