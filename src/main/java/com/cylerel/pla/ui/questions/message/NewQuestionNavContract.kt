/*
 * Pairs the question activity with a presenter whose only job is to tell it which fragment tag to
 * load.
 */
package com.cylerel.pla.ui.questions.message

import com.cylerel.pla.ui.base.BaseActivity
import com.cylerel.pla.ui.base.BasePresenter

interface NewQuestionNavContract {

    abstract class View : BaseActivity<View, Presenter>() {

        internal abstract fun loadFragment(tag: String)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {

        internal abstract fun prepareDefaultFragment()
    }
}
