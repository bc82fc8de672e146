/*
 * Drives fragment selection for NotificationsNavActivity. attach gets an activity-scoped
 * ViewModel. Every switch goes through setCurrentFragment: the tag is mapped to an index (survey
 * is 1, anything else 0), stored and sent to the view. Marking notifications as read is passed to
 * the DataManager singleton.
 */
package com.cylerel.pla.ui.notifications

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders

import com.cylerel.pla.managers.DataManager

class NotificationsNavPresenter : NotificationsNavContract.Presenter() {

    private lateinit var viewModel: NotificationsNavViewModel

    override fun attach(view: NotificationsNavContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        // Scoped to the view, so the stored index survives configuration changes; attach must run
        // before setCurrentFragment touches viewModel.
        viewModel = ViewModelProviders.of(view).get(NotificationsNavViewModel::class.java)
    }

    override fun getIndexByTag(currentTag: String): Int {
        return when (currentTag) {
            NotificationsNavActivity.TAG_SURVEY -> 1
            else -> 0
        }
    }

    override fun prepareDefaultFragment() {
        setCurrentFragment(NotificationsNavActivity.TAG_NOTIFICATIONS)
    }

    override fun setCurrentFragment(currentTag: String) {
        viewModel.navItemIndex = getIndexByTag(currentTag)
        // getViewOrThrow requires an attached view, so this must only be called while attached.
        getViewOrThrow().loadCurrentFragment(currentTag, viewModel.navItemIndex)
    }

    override fun setNotificationsAsRead() {
        DataManager.getInstance().setNotificationsAsRead()
    }
}
