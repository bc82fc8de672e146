/*
 * Pairs the material group screen with its presenter: the view can be given a new list of groups,
 * and the presenter can be told which type id to load groups for.
 */
package com.cylerel.pla.ui.configurator.materialGroups

import com.cylerel.pla.models.database.entities.ConfigMaterialGroup
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface MaterialGroupsContract {

    abstract class View: BaseFragment<View, Presenter>() {

        internal abstract fun refreshMaterials(materialGroups: List<ConfigMaterialGroup>)
    }

    abstract class Presenter: BasePresenter<Presenter, View>() {

        internal abstract fun setTypeId(typeId: Long)
    }
}
