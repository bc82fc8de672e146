/*
 * Pairs the abstract fragment and presenter types for the manuals screen, binding each to the
 * other through the base classes' type parameters.
 */
package com.cylerel.pla.ui.support.manuals

import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

import java.io.FileNotFoundException

interface ManualListContract {

    abstract class View : BaseFragment<View, Presenter>(){
        @Throws(FileNotFoundException::class)
        abstract fun showPdf(filePath: String)
    }

    abstract class Presenter : BasePresenter<Presenter, ManualListContract.View>()
}
