/*
 * Holds the database-backed type list and the sync Completable. The presenter sets observable to
 * null once the sync ends, so the sync is not repeated.
 */
package com.cylerel.pla.ui.configurator.types

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.ConfigType

import io.reactivex.Completable

class TypesViewModel : ViewModel() {
    var types: LiveData<List<ConfigType>> = AppDatabase.getInstance().configTypeDao().getTypes()
    var observable: Completable? = SyncManager.getInstance().syncConfigTypesAndConfigMachines()
}
