/*
 * Holds the manuals LiveData from the database and the sync Completable. Both are created once per
 * view model, so they outlive configuration changes.
 */
package com.cylerel.pla.ui.support.manuals

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.Manual

import io.reactivex.Completable

class ManualListViewModel : ViewModel() {
    var tutorials: LiveData<List<Manual>> = AppDatabase.getInstance().manualDao().getManuals()
    var observable: Completable? = SyncManager.getInstance().syncManuals()
}
