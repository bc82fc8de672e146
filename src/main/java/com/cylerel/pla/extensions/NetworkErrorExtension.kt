/*
 * Maps a NetworkError to the string resource shown to the user, logging the error's cause first.
 */
package com.cylerel.pla.extensions

import androidx.annotation.StringRes

import com.cylerel.pla.R
import com.cylerel.pla.managers.network.NetworkError
import com.cylerel.pla.managers.network.NetworkError.NetworkErrorType

import timber.log.Timber

/**
 * The message to show for a failed request to the telemetry API; the cause, when there is one,
 * is logged.
 */
@StringRes
fun getMessageResIdForError(error: NetworkError): Int {
    // Logged whenever a cause is present, whatever the type, so even the generic message leaves a
    // trace.
    error.cause?.let { Timber.e(it) }
    // Any type not listed falls back to error_unknown.
    return when (error.errorType) {
        NetworkErrorType.NETWORK_UNAVAILABLE -> R.string.error_internet_unavailable
        NetworkErrorType.UNAUTHORIZED -> R.string.error_unauthorized_velravex
        NetworkErrorType.UNKNOWN_SERVER_RESPONSE -> R.string.error_unknown_response
        else -> R.string.error_unknown
    }
}
