/*
 * Looks up an image source named in Html-rendered text as a drawable resource and returns it sized
 * for inline display, or null when no resource has that name.
 */
package com.cylerel.pla.helpers.html

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.Gravity

import androidx.core.content.ContextCompat

class ImageGetter
constructor(private val context: Context) : Html.ImageGetter {

    override fun getDrawable(source: String): Drawable? {
        val resources = context.resources
        // Look in the app's drawables first, then fall back to the framework's.
        val drawableId = resources.getIdentifier(source, "drawable", context.packageName)
                .takeIf { it != 0 }
                ?: resources.getIdentifier(source, "drawable", "android")
        // getIdentifier returns 0 when neither package defines the name.
        if (drawableId == 0) return null

        return (ContextCompat.getDrawable(context, drawableId) as BitmapDrawable).apply {
            // The width is intrinsic, but 10 is added to the height, so top gravity leaves extra
            // space below the bitmap.
            bounds = Rect(0, 0, intrinsicWidth, intrinsicHeight + 10)
            gravity = Gravity.TOP
        }
    }
}
