/*
 * Declares the contract between the notifications host activity and its presenter. The presenter
 * decides which tag to show and tells the view to load it, and showSurvey is the view-side entry
 * point for opening a survey.
 */
package com.cylerel.pla.ui.notifications

import com.cylerel.pla.models.database.entities.Notification
import com.cylerel.pla.ui.base.BaseActivity
import com.cylerel.pla.ui.base.BasePresenter

interface NotificationsNavContract {
    abstract class View : BaseActivity<View, Presenter>() {
        /**
         * The index is passed along with the tag so the view can receive the presenter's mapping.
         */
        internal abstract fun loadCurrentFragment(currentTag: String, navItemIndex: Int)
        internal abstract fun showSurvey(notification: Notification)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {
        internal abstract fun prepareDefaultFragment()
        internal abstract fun getIndexByTag(currentTag: String): Int
        internal abstract fun setCurrentFragment(currentTag: String)
        internal abstract fun setNotificationsAsRead()
    }
}
