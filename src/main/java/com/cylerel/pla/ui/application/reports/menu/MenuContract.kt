package com.cylerel.pla.ui.application.reports.menu

import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

/**
 * This specifies the contract between the view and the presenter.
 */
interface MenuContract {

    /**
     * Views in this contract are fragments typed to their own presenter.
     */
    abstract class View : BaseFragment<MenuContract.View, MenuContract.Presenter>() {

    }

    /**
     * Presenters are typed back to the view they drive.
     */
    abstract class Presenter : BasePresenter<MenuContract.Presenter, MenuContract.View>()
}
