// Stand-in for Firebase Instance ID (firebase-iid needs Google's servers, which can't be had here):
// a small working replacement of the members this app calls; not the library's code.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
