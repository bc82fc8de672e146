/*
 * Pairs the recipe screen's fragment View with its Presenter, each typed against the other through
 * the base classes. The Presenter loads a planification by id and the phytosanitary names, which
 * the View receives through refreshPlanification and populatePhytosanitaryList.
 */
package com.cylerel.pla.ui.application.planifications.planification.recipe

import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface RecipeContract {

    abstract class View : BaseFragment<View, Presenter>() {
        internal abstract fun refreshPlanification(planification: Planification)

        internal abstract fun populatePhytosanitaryList(phytosanitaryList: MutableList<String>)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {
        internal abstract fun loadPlanification(planificationId: Long)

        internal abstract fun loadPhytosanitaryList()

        internal abstract fun validate(planification: Planification): Boolean
    }

}
