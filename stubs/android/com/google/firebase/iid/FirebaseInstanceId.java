// Stand-in for Firebase Instance ID (firebase-iid needs Google's servers, which can't be had here):
// a small working replacement of the members this app calls; not the library's code.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/** Hands out one messaging token per install of the app, made on the device. */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    /**
     * These are new in each process, unlike the library's ID and token, which persist across
     * restarts until the app's data is cleared.
     */
    private final String id = UUID.randomUUID().toString();
    private final String token = id + ":" + UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
