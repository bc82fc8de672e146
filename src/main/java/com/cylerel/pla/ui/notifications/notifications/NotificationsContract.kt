/*
 * Pairs the notifications screen's view, a fragment that receives paged notification lists to
 * show, with a presenter that handles the clear-all request.
 */
package com.cylerel.pla.ui.notifications.notifications

import androidx.paging.PagedList

import com.cylerel.pla.models.database.entities.Notification
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface NotificationsContract {
    abstract class View : BaseFragment<View, Presenter>() {
        internal abstract fun updateNotifications(notifications: PagedList<Notification>)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {
        internal abstract fun clear()
    }
}
