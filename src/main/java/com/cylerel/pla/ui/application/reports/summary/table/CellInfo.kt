/*
 * Holds one table cell's text and optional hex color, turning the color into a tinted rounded
 * background.
 */
package com.cylerel.pla.ui.application.reports.summary.table

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.cylerel.pla.R

data class CellInfo(val value: String, var color: String?) {

    init {
        // Blank colors become null, so getBackground gives no background for them.
        color = if (color.isNullOrBlank()) null else color
    }

    fun getBackground(context: Context): Drawable? =
        color?.let {
            // The color is expected without the hash, e.g. "FF0000" becomes "#FF0000".
            val parsedColor = Color.parseColor("#$it")
            val drawable = ContextCompat.getDrawable(context, R.drawable.bg_round)!!
            drawable.colorFilter = PorterDuffColorFilter(parsedColor, PorterDuff.Mode.SRC_IN)

            drawable
        }

}
