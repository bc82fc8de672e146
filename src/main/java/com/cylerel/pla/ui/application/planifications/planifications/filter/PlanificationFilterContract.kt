/*
 * Pairs the filter activity with its presenter. The view, an activity, receives lot lists and a
 * date error resource, while the presenter exposes only the check of the from and to date strings.
 */
package com.cylerel.pla.ui.application.planifications.planifications.filter

import androidx.annotation.StringRes
import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.ui.base.BaseActivity
import com.cylerel.pla.ui.base.BasePresenter

interface PlanificationFilterContract {

    abstract class View : BaseActivity<View, Presenter>() {

        internal abstract fun refreshLots(lots: List<Lot>)

        internal abstract fun showDateToError(@StringRes resId: Int)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {

        internal abstract fun validate(from: String, to: String): Boolean
    }
}
