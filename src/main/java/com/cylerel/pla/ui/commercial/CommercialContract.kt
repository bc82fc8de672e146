/*
 * Pairs an abstract presenter with a fragment view, each typed against the other through the base
 * classes, so the concrete classes talk only through this contract.
 */
package com.cylerel.pla.ui.commercial

import com.cylerel.pla.models.api.CommercialItemDto
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface CommercialContract{

    abstract class Presenter: BasePresenter<Presenter, View>(){

    }

    abstract class View : BaseFragment<View, Presenter>(){

        /**
         * The view's one required method takes the news, promotions and events lists in a single
         * call.
         */
        internal abstract fun populateData(news : List<CommercialItemDto>,
                                      promotions : List<CommercialItemDto>,
                                      events: List<CommercialItemDto>)
    }

}
