/*
 * Lists the messaging topics, each with the exact string sent to Firebase.
 */
package com.cylerel.pla.utils

enum class FirebaseTopic(val value: String) {
    ALL("all"),
    ANDROID("Android")
}
