/*
 * Sets an initial value inline and returns the same MutableLiveData for chaining.
 */
package com.cylerel.pla.extensions

import androidx.lifecycle.MutableLiveData

@Suppress("unused")
fun <T> MutableLiveData<T>.default_(initialValue: T) = apply { this.value = initialValue }
