/*
 * Defines the paired presenter and view for the configurator summary screen: the view passes
 * optional ids and a request body, and the presenter answers with list text and a confirmation.
 */
package com.cylerel.pla.ui.configurator.summary

import com.cylerel.pla.models.api.request.ConfiguratorBody
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface SummaryContract {

    abstract class Presenter : BasePresenter<Presenter, View>() {
        internal abstract fun setOptionalIds(optionals: List<Long>)
        internal abstract fun requestBudget(configurator: ConfiguratorBody)
    }

    abstract class View : BaseFragment<View, Presenter>() {
        internal abstract fun refreshOptionals(optionals: String)
        internal abstract fun showConfirmation()
    }
}
