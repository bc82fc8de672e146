/*
 * Keeps the lot list screen's state: a name filter that drives a switchMap over the lot DAO query,
 * the sync Completable started at construction, and a progress flag.
 */
package com.cylerel.pla.ui.lots

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.cylerel.pla.extensions.default_
import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.Lot

import io.reactivex.Completable

internal class LotListViewModel : ViewModel() {
    private val lotNameFilter = MutableLiveData<String>().default_("%%")
    var lotList: LiveData<List<Lot>>
    var observable: Completable?
    var showProgress: Boolean = false

    init {
        // Each new filter value runs getLotsByName again, so observers of lotList see rows for the
        // latest filter only.
        lotList = Transformations.switchMap(lotNameFilter) { _ ->
            AppDatabase.getInstance().lotDao().getLotsByName(lotNameFilter.value!!)
        }

        observable = SyncManager.getInstance().syncLotsAsync()
    }

    fun reset() {
        observable = null
        showProgress = false
        // Restores the "%%" default used at construction, which triggers a fresh query for active
        // lotList observers.
        lotNameFilter.value = "%%"
    }

    fun setLotNameFilter(filter: String) {
        lotNameFilter.value = filter
    }

    fun getLots(): LiveData<List<Lot>> {
        return AppDatabase.getInstance().lotDao().getLotsByName(lotNameFilter.value!!)
    }
}
