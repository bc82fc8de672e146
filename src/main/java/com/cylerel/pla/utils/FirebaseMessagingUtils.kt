/*
 * Subscribes the device to a messaging topic, or unsubscribes it, and logs the outcome once the
 * asynchronous task finishes. Each public call sends the topic's string value to the Firebase
 * Messaging instance. It then attaches a completion listener that passes the task and topic to a
 * shared handler, which logs either an error or a success message.
 */
package com.cylerel.pla.utils

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

import timber.log.Timber

object FirebaseMessagingUtils {
    private val onCompleteSubscribeHandler: (Task<Void>, FirebaseTopic) -> Unit = { task, topic ->
        if(!task.isSuccessful) Timber.e("Error to subscribe to topic ${topic.value}")
        else Timber.i("Successfully subscribed to topic ${topic.value}")
    }

    private val onCompleteUnsubscribeHandler: (Task<Void>, FirebaseTopic) -> Unit = { task, topic ->
        if(!task.isSuccessful) Timber.e("Error to unsubscribe from topic ${topic.value}")
        else Timber.i("Successfully unsubscribed from topic ${topic.value}")
    }

    fun subscribeToTopic(topic: FirebaseTopic): Unit = with(FirebaseMessaging.getInstance()) {
        // Returns before the task completes, and the result is only logged.
        subscribeToTopic(topic.value).addOnCompleteListener { onCompleteSubscribeHandler(it, topic) }
    }

    fun unsubscribeFromTopic(topic: FirebaseTopic): Unit = with(FirebaseMessaging.getInstance()) {
        unsubscribeFromTopic(topic.value).addOnCompleteListener { onCompleteUnsubscribeHandler(it, topic) }
    }

}
