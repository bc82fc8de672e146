/*
 * Parses an HTML string into styled text, choosing the Html.fromHtml overload available on the
 * running Android version.
 */
package com.cylerel.pla.utils

import android.os.Build
import android.text.Html
import android.text.Spanned

object HtmlUtils {
    fun supportFromHtml(
        source: String,
        imageGetter: Html.ImageGetter? = null,
        tagHandler: Html.TagHandler? = null
    ): Spanned = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Legacy mode keeps the same output as the older overload used below API 24.
        Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(source, imageGetter, tagHandler)
    }
}
