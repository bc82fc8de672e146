package com.cylerel.pla.ui.application.reports.observation

import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

/**
 * This specifies the contract between the view and the presenter.
 */
interface ObservationContract {

    /**
     * Observation views are fragments bound to their own presenter type.
     */
    abstract class View : BaseFragment<ObservationContract.View, ObservationContract.Presenter>() {

    }

    /**
     * This presenter is typed to the observation view.
     */
    abstract class Presenter : BasePresenter<ObservationContract.Presenter, ObservationContract.View>()
}
