/*
 * Generic callback pair: onSuccess receives the typed result, and onError receives a classified
 * NetworkError.
 */
package com.cylerel.pla.managers.network;

public interface NetworkCallback<T> {
    void onSuccess(T result);

    void onError(NetworkError error);
}
