/*
 * Prepares throwables for display. Errors that already carry a server response pass through
 * unchanged. Anything else is logged and replaced by an exception of the same category, whose
 * message is a localized string read through the application context. The replacement has no cause
 * attached, so the original stack trace survives only in the log.
 */
package com.cylerel.pla.extensions

import android.util.MalformedJsonException
import com.cylerel.pla.PlaApplication
import com.cylerel.pla.R
import com.cylerel.pla.helpers.exceptions.ApiException
import com.cylerel.pla.helpers.exceptions.EmptyException
import com.cylerel.pla.helpers.exceptions.GenericHttpException
import com.cylerel.pla.helpers.exceptions.UnauthorizedException
import org.xmlpull.v1.XmlPullParserException
import timber.log.Timber
import java.io.IOException

fun Throwable.fromApi(): Throwable {
    if (this.isResponseFromServer()) {
        return this
    }

    Timber.e(this)
    val context = PlaApplication.getContext()
    // MalformedJsonException extends IOException, so its branch must stay above the IOException
    // one. XmlPullParserException is not an IOException and reaches its own branch.
    return when (this) {
        // NullPointerException is a RuntimeException, so it has to be matched first
        is NullPointerException -> NullPointerException(context.getString(R.string.error_internal_server))
        is RuntimeException -> RuntimeException(context.getString(R.string.error_parsing))
        is MalformedJsonException -> MalformedJsonException(context.getString(R.string.error_parsing))
        is IOException -> IOException(context.getString(R.string.error_network))
        is XmlPullParserException -> XmlPullParserException(context.getString(R.string.error_parsing))
        else -> Exception(context.getString(R.string.error_general))
    }
}

fun Throwable.isResponseFromServer() =
    this is ApiException || this is UnauthorizedException || this is GenericHttpException || this is EmptyException

@Suppress("unused")
fun Throwable.isNonFatal() = this is IOException || this is InterruptedException
@Suppress("unused")
fun Throwable.isFatal() = this is NullPointerException || this is IllegalArgumentException || this is IllegalStateException
