/*
 * Saves an OkHttp response body to disk. writeToDisk resolves the target path, then
 * writeResponseToFile streams the bytes and reports success as a boolean, which writeToDisk turns
 * into an exception.
 */
package com.cylerel.pla.extensions

import com.cylerel.pla.utils.FileUtils
import okhttp3.ResponseBody
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

fun ResponseBody.writeToDisk(pdfPathFile: String): String {
    val filePath = FileUtils.createFilePath(pdfPathFile)
    // Throws when writing fails, so the path is only returned for a completely written file.
    if (!writeResponseToFile(this, filePath)) {
        throw IOException("Failed to write response body to $filePath")
    }
    return filePath
}

@Suppress("EXPERIMENTAL_API_USAGE", "BlockingMethodInNonBlockingContext")
private fun writeResponseToFile(responseBody: ResponseBody, filePath: String): Boolean {
    try {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            val fileReader = ByteArray(4096)

            inputStream = responseBody.byteStream()
            outputStream = FileOutputStream(filePath)

            // Copies up to 4096 bytes per pass. read returns -1 at end of stream and may fill less
            // than the whole buffer, so write is given the exact count.
            while (true) {
                val read = inputStream.read(fileReader)
                if (read == -1) {
                    break
                }
                outputStream.write(fileReader, 0, read)
            }

            outputStream.flush()

            return true
        } catch (e: IOException) {
            return false
        } finally {
            inputStream?.close()
            outputStream?.close()
        }
    } catch (e: IOException) {
        return false
    }
}
