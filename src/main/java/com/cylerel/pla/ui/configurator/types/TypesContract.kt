/*
 * Pairs the types screen's view and presenter. The view side must accept a fresh list of
 * configuration types.
 */
package com.cylerel.pla.ui.configurator.types

import com.cylerel.pla.models.database.entities.ConfigType
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface TypesContract {

    abstract class View : BaseFragment<View, Presenter>() {
        internal abstract fun refreshTypes(types: List<ConfigType>)
    }

    abstract class Presenter : BasePresenter<Presenter, View>()
}
