/*
 * Holds the workshops screen's state across fragment recreation: the machine id and location the
 * presenter caches, the database-backed workshop list, and a sync started at construction that the
 * presenter nulls once it terminates.
 */
package com.cylerel.pla.ui.support.workshops

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.Workshop
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Completable

/**
 * Workshops fragment view model.
 *
 */
class WorkshopsViewModel : ViewModel() {

    var machineId: Long? = null
    var machineLocation: LatLng? = null
    var workshops: LiveData<List<Workshop>> = AppDatabase.getInstance().workshopDao().getWorkshops()
    var observable: Completable? = SyncManager.getInstance().syncWorkshops()

}
