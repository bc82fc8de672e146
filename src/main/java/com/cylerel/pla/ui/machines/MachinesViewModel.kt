/*
 * Holds the machine screen's data in a ViewModel, so it outlives configuration changes: the
 * machine list from the local database and the Completable of a machine sync. Both initializers
 * run on construction, so each new view model asks for a fresh sync.
 */
package com.cylerel.pla.ui.machines

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.Machine
import io.reactivex.Completable

class MachinesViewModel : ViewModel() {

    /**
     * Read from the local database.
     */
    var machines: LiveData<List<Machine>> = AppDatabase.instance.machineDao().getMachines()
    /**
     * Sync started with the view model; the presenter sets it to null once it ends.
     */
    var observable: Completable? = SyncManager.getInstance().syncMachinesAsync()
}
