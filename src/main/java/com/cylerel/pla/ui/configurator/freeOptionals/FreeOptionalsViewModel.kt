/*
 * Holds the three database LiveData streams the presenter observes for one material: its free
 * optionals, its defaults and the options whose ids were passed in. The Factory carries the
 * material and selected ids into the constructor, so ViewModelProviders can build the view model
 * with arguments.
 */
package com.cylerel.pla.ui.configurator.freeOptionals

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.ConfigDefault
import com.cylerel.pla.models.database.entities.ConfigOptional

class FreeOptionalsViewModel(material: Long, selectedIds: List<Long>) : ViewModel() {

    var optionals: LiveData<List<ConfigOptional>> =
            AppDatabase.getInstance().configOptionalDao().getFreeOptionalsByMaterial(material)
    var defaults: LiveData<List<ConfigDefault>> =
            AppDatabase.getInstance().configDefaultDao().getDefaultsByMaterial(material)
    var selected: LiveData<List<ConfigOptional>> =
            AppDatabase.getInstance().configOptionalDao().getOptionalsByIds(selectedIds)

    class Factory(private val material: Long, private val selectedIds: List<Long>) : ViewModelProvider.NewInstanceFactory() {
        // The cast is unchecked; it works only when FreeOptionalsViewModel is the class requested.
        override fun <T : ViewModel?> create(modelClass: Class<T>): T =
                FreeOptionalsViewModel(material, selectedIds) as T
    }
}
