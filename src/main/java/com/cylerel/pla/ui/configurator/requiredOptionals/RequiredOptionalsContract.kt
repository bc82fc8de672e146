/*
 * Declares the view and presenter pair for picking required optionals: the view builds one radio
 * group per titled list of ConfigOptional entries and checks or enables single options by business
 * id, while the presenter takes a material and is told each selected optional.
 */
package com.cylerel.pla.ui.configurator.requiredOptionals

import com.cylerel.pla.models.database.entities.ConfigOptional
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface RequiredOptionalsContract {

    abstract class View : BaseFragment<View, Presenter>() {
        internal abstract fun refreshOptionals(groups: Map<String, List<ConfigOptional>>)
        internal abstract fun unCheckGroup(description: String)
        internal abstract fun groupHasSelection(description: String): Boolean
        internal abstract fun checkOption(businessId: String, check: Boolean)
        internal abstract fun enableOptionButton(businessId: String, enable: Boolean)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {
        internal abstract fun setMaterial(material: Long)
        internal abstract fun updateDependencies(selected: ConfigOptional)
    }

}
