// Stand-in for Firebase Cloud Messaging (firebase-messaging needs Google's servers, which can't be
// had here): a small working replacement of the members this app calls; not the library's code.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The receiving side of push messages: the device hands each one to onMessageReceived. */
public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binds nothing, unlike the library's service, which returns a binder.
        return null;
    }
}
