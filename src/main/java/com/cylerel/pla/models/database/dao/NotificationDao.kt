/*
 * Room access to notifications. It gives a paged feed, newest first, an observed unread count, a
 * way to mark all as read, full replacement, and deletes by id or by owning user.
 */
package com.cylerel.pla.models.database.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylerel.pla.models.database.entities.Notification

@Dao
abstract class NotificationDao: BaseDao<Notification> {
    /**
     * Returned as a paging DataSource.Factory, so pages load in order of created, newest first.
     */
    @Query("SELECT * FROM notifications ORDER BY created desc")
    abstract fun getAllNotifications(): DataSource.Factory<Int, Notification>

    /**
     * isRead is stored as an integer, with 0 meaning unread. The count is zero on an empty table.
     */
    @Query("SELECT COUNT(*) FROM notifications WHERE isRead = 0")
    abstract fun countUnRead(): LiveData<Int>

    @Query("UPDATE notifications SET isRead=1 WHERE isRead=0")
    abstract fun setNotificationsAsRead()

    @Query("DELETE FROM notifications")
    abstract fun deleteAll()

    /**
     * Replaces every notification, those of other users included, in one transaction.
     */
    @Transaction
    open fun updateData(notifications: List<Notification>) {
        deleteAll()
        insertAll(notifications)
    }

    @Transaction
    @Query("DELETE FROM notifications WHERE id = :id")
    abstract fun delete(id: Long)

    /**
     * Drops the notifications of every other user; those of userId are kept.
     */
    @Transaction
    @Query("DELETE FROM notifications WHERE userId != :userId")
    abstract fun deleteIfNotFromUser(userId: Long)
}
