/*
 * Holds the LiveData of paged notifications from the database DAO, built once per ViewModel
 * instance.
 */
package com.cylerel.pla.ui.notifications.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.Notification

class NotificationsViewModel : ViewModel() {
    /**
     * With page size 20 and prefetch distance 10, the next 20 items are loaded once scrolling
     * comes within 10 items of the loaded end; placeholders make the list report the full count,
     * with nulls for items not yet loaded.
     */
    private val pagedListConfig: PagedList.Config =
            PagedList.Config.Builder().setEnablePlaceholders(true)
                    .setPrefetchDistance(10)
                    .setPageSize(20).build()

    var notifications: LiveData<PagedList<Notification>> =
            LivePagedListBuilder(AppDatabase.getInstance().notificationDao().getAllNotifications(), pagedListConfig).build()
}
