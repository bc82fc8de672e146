/*
 * The LiveData is obtained once, when the view model is created. It is kept across configuration
 * changes and keeps emitting as the lots table changes.
 */
package com.cylerel.pla.models.database.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.Lot

/**
 * The lots stored in the local database, for screens that offer them to pick from.
 */
class LotListViewModel : ViewModel() {

    val lots: LiveData<List<Lot>> = AppDatabase.getInstance().lotDao().getLots()
}
