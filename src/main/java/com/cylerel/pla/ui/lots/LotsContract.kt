/*
 * Declares the lots screen's view and presenter pair: the view receives lot lists, while the
 * presenter loads, filters and deletes lots; each base class is typed with the other.
 */
package com.cylerel.pla.ui.lots

import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.ui.base.BaseActivity
import com.cylerel.pla.ui.base.BasePresenter

interface LotsContract {

    abstract class View : BaseActivity<View, Presenter>() {
        internal abstract fun updateLots(lots: List<Lot>)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {
        internal abstract fun loadLots(lotName: String)
        internal abstract fun deleteLot(lot: Lot)
        internal abstract fun loadFilteredLot(query: String)
        internal abstract fun showAlreadyPopulatedLots()

    }
}
