/*
 * Helpers for tests that wait on background work. eventually polls a condition while letting the
 * app run, and await uses it to watch a LiveData until its latest value satisfies a condition.
 */
package com.cylerel.pla

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Observes until [until] holds for the value (the database writes and reads run off the main thread). */
fun <T> LiveData<T>.await(until: (T?) -> Boolean = { it != null }): T? {
    var last: T? = null
    val observer = Observer<T> { last = it }
    observeForever(observer)
    // The observer records each value as it is delivered; eventually idles between checks so
    // deliveries can happen.
    eventually { until(last) }
    removeObserver(observer)
    // Returns the last value seen, which may be null if until accepts null.
    return last
}

/** Lets the app's threads and the main looper run until [done] holds; fails the test if it doesn't within 30 seconds. */
fun eventually(done: () -> Boolean) {
    // A 30-second deadline with a 20 ms pause between checks. The condition is checked after each
    // idle, so one that is already true ends the loop at once.
    val end = System.currentTimeMillis() + 30000
    while (System.currentTimeMillis() < end) {
        TestDevice.idle()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("Not done within 30 seconds")
}
