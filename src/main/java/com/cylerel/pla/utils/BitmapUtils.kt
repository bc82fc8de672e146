/*
 * Shrinks or enlarges a bitmap to fit a box while keeping its aspect ratio.
 */
package com.cylerel.pla.utils

import android.graphics.Bitmap

object BitmapUtils {

    /** Scales the bitmap, keeping its proportions, to fit in maxWidth x maxHeight. */
    @JvmStatic
    fun resize(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        // The smaller ratio bounds both sides: 4000x3000 into 1000x1000 gives min(0.25, 0.333) =
        // 0.25, so 1000x750. A ratio above 1 enlarges the bitmap, and toInt truncates the sizes.
        val scale = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
    }
}
