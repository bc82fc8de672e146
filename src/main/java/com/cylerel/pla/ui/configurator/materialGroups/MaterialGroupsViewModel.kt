/*
 * Holds the material group list for one type id and the sync to run for this screen; changing the
 * type id switches the list to the database query for the new id.
 */
package com.cylerel.pla.ui.configurator.materialGroups

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.ConfigMaterialGroup

import io.reactivex.Completable

class MaterialGroupsViewModel : ViewModel() {

    private val typeId = MutableLiveData<Long>()

    /**
     * Created once per ViewModel; the presenter sets it to null after the sync ends.
     */
    var observable: Completable? = SyncManager.getInstance().syncConfigMaterials()

    var materials: LiveData<List<ConfigMaterialGroup>>

    init {
        materials = Transformations.switchMap(typeId) { id ->
            AppDatabase.getInstance().configMaterialGroupDao().getMaterialsByType(id)
        }
    }

    fun setTypeId(typeId: Long) {
        this.typeId.value = typeId
    }
}
