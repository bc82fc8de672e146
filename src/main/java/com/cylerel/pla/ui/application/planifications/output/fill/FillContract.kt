/*
 * Pairs the fill-order view with its presenter, whose one added duty is turning a Planification
 * into the product-order text the view displays.
 */
package com.cylerel.pla.ui.application.planifications.output.fill

import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface FillContract {
    abstract class View : BaseFragment<View, Presenter>()
    abstract class Presenter : BasePresenter<Presenter, View>() {
        internal abstract fun buildApplicationOrder(planification: Planification): String
    }
}
