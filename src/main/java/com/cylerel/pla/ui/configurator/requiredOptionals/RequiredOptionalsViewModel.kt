/*
 * Holds, for one material, database LiveData for its required optionals and defaults, plus a sync
 * Completable from SyncManager. The presenter observes both lists and subscribes to the
 * Completable once.
 */
package com.cylerel.pla.ui.configurator.requiredOptionals

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.ConfigDefault
import com.cylerel.pla.models.database.entities.ConfigOptional
import io.reactivex.Completable

class RequiredOptionalsViewModel(material : Long) : ViewModel() {
    var optionals : LiveData<List<ConfigOptional>> = AppDatabase.getInstance().configOptionalDao()
        .getRequiredOptionalsByMaterial(material)
    var defaults : LiveData<List<ConfigDefault>> = AppDatabase.getInstance().configDefaultDao()
        .getDefaultsByMaterial(material)
    /**
     * Built in the constructor. It is nullable so the presenter can drop it after it terminates.
     */
    var observable : Completable? =
        SyncManager.getInstance().syncConfigOptionalsAndDefaultsByMaterial(material)

    class Factory(private val material: Long): ViewModelProvider.NewInstanceFactory() {
        // Ignores modelClass and always builds this view model with the captured material, through
        // an unchecked cast.
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return RequiredOptionalsViewModel(material) as T
        }
    }
}
