/*
 * Defines the view and presenter pair for picking free optionals, each typed against the other
 * through the base classes. The view shows optionals in groups keyed by description and exposes
 * per-group and per-option controls; the presenter is given a material with the already chosen
 * optional ids and is told of each newly selected optional.
 */
package com.cylerel.pla.ui.configurator.freeOptionals

import com.cylerel.pla.models.database.entities.ConfigOptional
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface FreeOptionalsContract {
    abstract class View : BaseFragment<View, Presenter>() {
        internal abstract fun refreshOptionals(groups: Map<String, List<ConfigOptional>>)
        internal abstract fun groupHasSelection(description: String): Boolean
        internal abstract fun unCheckGroup(description: String)
        internal abstract fun checkOption(businessId: String, check: Boolean)
        internal abstract fun enableOptionButton(businessId: String, enable: Boolean)
        internal abstract fun processSelectedOptionals()
    }
    abstract class Presenter : BasePresenter<Presenter, View>() {
        /**
         * Called once the fragment has read its arguments; selectedOptionals holds optional ids,
         * not business ids.
         */
        internal abstract fun setMaterialAndSelectedOptionals(material: Long,
                                                              selectedOptionals: List<Long>)
        internal abstract fun updateDependencies(selected: ConfigOptional)
    }
}
