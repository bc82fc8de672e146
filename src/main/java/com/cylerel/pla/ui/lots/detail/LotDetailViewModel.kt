/*
 * Gives the lot detail screen a LiveData of the lot with the given id, read through the shared
 * database instance's lot DAO.
 */
package com.cylerel.pla.ui.lots.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.Lot

class LotDetailViewModel : ViewModel() {

    fun getLot(lotId: Long): LiveData<Lot> {
        return AppDatabase.getInstance().lotDao().getAsyncLotById(lotId)
    }
}
