/*
 * Holds, as LiveData, the machine list that the database DAO returns for one type and material
 * group. The Factory is needed because the constructor takes these two ids.
 */
package com.cylerel.pla.ui.configurator.configMachines

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.ConfigMachine

class ConfigMachinesViewModel(typeId: Long, materialGroupId: String) : ViewModel() {

    class Factory(private val typeId: Long, private val materialGroupId: String) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Returns a ConfigMachinesViewModel whatever modelClass is requested.
            return ConfigMachinesViewModel(typeId, materialGroupId) as T
        }
    }

    var machines: LiveData<List<ConfigMachine>> = AppDatabase.instance.configMachineDao().getMachinesByTypeAndMaterialGroup(typeId, materialGroupId)
}
