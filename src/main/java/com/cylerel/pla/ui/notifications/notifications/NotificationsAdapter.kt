/*
 * Shows a paged list of notifications through NotificationViewHolder rows, handing the fragment's
 * select listener into each bind. DIFF_CALLBACK tells the paging adapter which rows to rebind when
 * a new list is submitted; remove passes the item at a position to DataManager for deletion and
 * does not change the adapter's list itself.
 */
package com.cylerel.pla.ui.notifications.notifications

import android.view.ViewGroup

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.models.database.entities.Notification

class NotificationsAdapter(private val listener: NotificationSelectListener) : PagedListAdapter<Notification, NotificationViewHolder>(DIFF_CALLBACK) {

    interface NotificationSelectListener {
        fun onNotificationSelected(notification: Notification)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NotificationViewHolder.create(parent)

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        // With placeholders enabled, getItem returns null for a position not yet loaded, and such
        // a row is left unbound.
        getItem(position)?.let { holder.bindTo(it, listener) }
    }

    internal fun remove(position: Int) {
        DataManager.getInstance().removeNotification(getItem(position))
    }

    companion object {
        var DIFF_CALLBACK: DiffUtil.ItemCallback<Notification> = object : DiffUtil.ItemCallback<Notification>() {
            // Rows are matched by id, while only the deleted flag is compared for content, so a
            // matched row is rebound when that flag differs.
            override fun areItemsTheSame(old: Notification, new: Notification) = old.id == new.id

            override fun areContentsTheSame(old: Notification, new: Notification) = old.deleted == new.deleted
        }
    }
}
