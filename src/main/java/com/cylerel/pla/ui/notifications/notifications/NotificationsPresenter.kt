/*
 * Connects the notifications view to the paged list held in NotificationsViewModel and forwards
 * the clear request to DataManager. attach must run after the view is a Fragment, since the view
 * is cast to one to scope the ViewModel and act as the observer's lifecycle owner.
 */
package com.cylerel.pla.ui.notifications.notifications

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cylerel.pla.managers.DataManager

class NotificationsPresenter : NotificationsContract.Presenter() {
    override fun attach(view: NotificationsContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)

        // The ViewModel is scoped to the fragment, so the same paged LiveData is reused across
        // configuration changes.
        ViewModelProviders.of((view as Fragment)).get(NotificationsViewModel::class.java)
                .notifications
                .observe(view, Observer { notificationList ->
                    notificationList?.let {
                        // Updates are dropped while no view is attached, and null lists are
                        // ignored.
                        if(isViewAttached()) (getViewOrThrow() as NotificationsContract.View).updateNotifications(it)
                    }
                })

    }

    override fun clear() {
        DataManager.getInstance().deleteAllNotifications()
    }
}
