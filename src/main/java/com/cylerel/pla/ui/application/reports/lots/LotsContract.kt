/*
 * Pairs a presenter that loads lots and planifications for a date range with a view that displays
 * the resulting relations.
 */
package com.cylerel.pla.ui.application.reports.lots

import com.cylerel.pla.models.database.entities.LotWithPlanifications
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter
import java.util.Date

interface LotsContract {
    abstract class Presenter : BasePresenter<Presenter, View>() {
        abstract fun loadLotsAndPlanifications(from: Date, to: Date)
    }

    abstract class View : BaseFragment<View, Presenter>() {
        abstract fun refreshLots(relations: List<LotWithPlanifications>)
    }
}
