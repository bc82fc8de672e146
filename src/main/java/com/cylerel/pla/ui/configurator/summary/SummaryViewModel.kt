/*
 * Holds the selected optionals, queried once by id at construction, and the pending budget
 * request, so that both outlive the presenter.
 */
package com.cylerel.pla.ui.configurator.summary

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.ConfigOptional

import io.reactivex.Completable

class SummaryViewModel(selectedIds: List<Long>) : ViewModel() {

    var selected: LiveData<List<ConfigOptional>> = AppDatabase.getInstance().configOptionalDao().getOptionalsByIds(selectedIds)
    var observable: Completable? = null

    /**
     * Needed because the view model takes the ids as a constructor argument, which the default
     * no-argument creation cannot supply.
     */
    class Factory(private val selectedIds: List<Long>) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return SummaryViewModel(selectedIds) as T
        }
    }
}
