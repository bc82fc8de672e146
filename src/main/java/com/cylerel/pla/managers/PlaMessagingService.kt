/*
 * Turns the data map of each incoming push message into a Notification. Its deleted flag decides
 * what happens: if set, the stored notification with that id is removed through the shared
 * DataManager; otherwise the notification is added there.
 */
package com.cylerel.pla.managers

import com.cylerel.pla.models.database.entities.Notification
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/** Stores each push notification in the inbox, or removes the one the server deleted. */
class PlaMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val notification = Notification.fromMap(message.data)
        if (notification.deleted) {
            DataManager.getInstance().removeNotification(notification.id)
        } else {
            DataManager.getInstance().addNotification(notification)
        }
    }
}
