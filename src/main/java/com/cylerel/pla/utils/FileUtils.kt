/*
 * Builds a file path inside the PLA folder on external storage, creating that folder first if it
 * does not exist.
 */
package com.cylerel.pla.utils

import android.os.Environment

import java.io.File

object FileUtils {
    const val pathFolder = "/PLA/"

    fun createFilePath(fileName: String) = "${Environment.getExternalStorageDirectory().absolutePath}$pathFolder"
            .let { externalPath ->
                File(externalPath).also { if (!it.exists()) it.mkdir() }
                "$externalPath$fileName"
            }
}
