/*
 * Pairs the lot-creation activity with its presenter, each generic base naming the other.
 */
package com.cylerel.pla.ui.lots.create

import com.cylerel.pla.ui.base.BaseActivity
import com.cylerel.pla.ui.base.BasePresenter

interface CreateLotContract {

    abstract class View : BaseActivity<View, Presenter>()

    abstract class Presenter : BasePresenter<Presenter, View>()
}
