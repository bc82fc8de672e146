/*
 * Reads a raw resource, given by its resource ID, into a string by copying its bytes one at a time
 * into memory.
 */
package com.cylerel.pla.utils

import com.cylerel.pla.PlaApplication

import java.io.ByteArrayOutputStream
import java.io.IOException

object ResUtils {
    fun loadRaw(file: Int): String {
        val inputStream = PlaApplication.context.resources.openRawResource(file)
        val byteArrayOutputStream = ByteArrayOutputStream()
        try {
            var i = inputStream.read()
            while (i != -1) {
                byteArrayOutputStream.write(i)
                i = inputStream.read()
            }
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Bytes are decoded with the platform default charset.
        return byteArrayOutputStream.toString()
    }
}
