package com.cylerel.pla.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

fun Bitmap.toBytes(): ByteArray =
        ByteArrayOutputStream().also {
            // JPEG at quality 40 trades image detail for a smaller byte array.
            this.compress(Bitmap.CompressFormat.JPEG, 40, it)
        }.toByteArray()

/**
 * Returns null if the bytes are not a decodable image.
 */
fun ByteArray.toBitmap(): Bitmap? = BitmapFactory.decodeByteArray(this, 0, this.size)
