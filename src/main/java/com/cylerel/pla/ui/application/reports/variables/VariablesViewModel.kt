/*
 * Builds the machine metadata fetch from SyncManager and holds it in machineObservable until it
 * terminates, so the presenter can subscribe to it later.
 */
package com.cylerel.pla.ui.application.reports.variables

import androidx.lifecycle.ViewModel

import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.models.api.MachineDto

import io.reactivex.Observable

class VariablesViewModel : ViewModel() {

    var machineObservable: Observable<MachineDto>? = null
        private set

    fun getMachineMeta(id: Long, action: (MachineDto) -> Unit): Observable<MachineDto> {
        val observable = SyncManager
            .getInstance()
            .getMachineMeta(id)
            .doOnTerminate { machineObservable = null }
            .doOnNext { action(it) }

        machineObservable = observable
        return observable
    }
}
