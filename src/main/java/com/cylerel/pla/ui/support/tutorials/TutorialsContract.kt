/*
 * Pairs the tutorials screen with its presenter: the view asks the presenter to load tutorials of
 * one type, and refreshCategories is the view's only hook for receiving categories.
 */
package com.cylerel.pla.ui.support.tutorials

import com.cylerel.pla.models.database.entities.CategoryWithTutorials
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface TutorialsContract {
    abstract class View: BaseFragment<View, Presenter>() {
        internal abstract fun refreshCategories(relations: List<CategoryWithTutorials>)
    }

    abstract class Presenter: BasePresenter<Presenter, View>() {
        abstract fun loadTutorials(type: Int)
    }
}
