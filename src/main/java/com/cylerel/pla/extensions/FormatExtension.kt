/*
 * Null-tolerant formatting, lenient float parsing and centimeter-meter conversions.
 */
package com.cylerel.pla.extensions

import timber.log.Timber

fun Any?.toStringOrEmpty() = this?.toString() ?: ""
fun Float?.toStringOrEmpty(format: String) = this?.let { String.format(format, it) } ?: ""

/**
 * Unparseable input is logged and yields 0.0, which callers cannot tell apart from a real zero.
 */
fun String.parseFloat() = try {
    toFloat()
} catch (e: NumberFormatException) {
    Timber.e(e)
    0.0f
}

//region metric conversions
fun Float.centimetersToMeters() = this / 100
fun Float.metersToCentimeters() = this * 100
//endregion
