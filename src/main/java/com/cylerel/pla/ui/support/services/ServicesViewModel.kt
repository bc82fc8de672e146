/*
 * Holds, across configuration changes, the database-backed services LiveData and the sync
 * Completable. The presenter sets observable to null once the sync has finished.
 */
package com.cylerel.pla.ui.support.services

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.Service
import io.reactivex.Completable

internal class ServicesViewModel : ViewModel() {

    var services: LiveData<List<Service>> =
        AppDatabase.instance.serviceDao().getServices()
    var observable: Completable? = SyncManager.getInstance().syncServices()
}
