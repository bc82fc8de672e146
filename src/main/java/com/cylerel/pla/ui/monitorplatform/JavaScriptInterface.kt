/*
 * Runs the page-side script that turns a blob URL from the monitor web page into a PDF on disk and
 * opens it in a viewer. getBase64StringFromBlobUrl builds a script that the activity loads into
 * its WebView. That script fetches the blob, reads it as a data URL and calls back into
 * processBase64FromBlobData through the interface registered as "Android". The callback strips the
 * data-URL prefix, decodes the Base64 into bytes and writes them to a timestamped file in the
 * public Downloads folder. It then starts a view intent for that path.
 */
package com.cylerel.pla.ui.monitorplatform

import android.content.Context
import android.os.Environment
import android.util.Base64
import android.webkit.JavascriptInterface
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.cylerel.pla.R
import com.cylerel.pla.mobilelab.utils.IntentUtils

import java.io.File
import java.io.IOException

import timber.log.Timber

/**
 * Keeps the context for the toasts and for starting the viewer activity; MonitorPlatformActivity
 * registers one instance under the name "Android", which the generated script calls.
 */
class JavaScriptInterface(
    val context: Context
) {

    companion object {
        // Builds a script that reads the blob as a data URL and hands it back through the "Android" interface
        fun getBase64StringFromBlobUrl(blobUrl: String): String {
            // Any URL not starting with "blob" gets a script that only logs to the console, so
            // nothing is fetched and processBase64FromBlobData is never called.
            return if (blobUrl.startsWith("blob")) {
                // The URL is embedded as Base64 so that quotes in it cannot break the script
                // literal; the script reverses this with atob, then escape and decodeURIComponent
                // restore any non-ASCII UTF-8 characters.
                val encodedUrl = Base64.encodeToString(blobUrl.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                "javascript: var xhr = new XMLHttpRequest();xhr.open('GET', decodeURIComponent(escape(atob('" + encodedUrl + "'))), true);xhr.setRequestHeader('Content-type','application/pdf');xhr.responseType = 'blob';xhr.onload = function(e) {    if (this.status == 200) {        var blobPdf = this.response;        var reader = new FileReader();        reader.readAsDataURL(blobPdf);        reader.onloadend = function() {            base64data = reader.result;            Android.processBase64FromBlobData(base64data);        }    }};xhr.send();"
            } else {
                "javascript: console.log('It is not a Blob URL');"
            }
        }
    }

    /**
     * The annotation exposes this method to page JavaScript, and only annotated methods are
     * reachable from the script.
     */
    @JavascriptInterface
    fun processBase64FromBlobData(base64Data: String) {
        try {
            val pdfFile = convertBase64StringToPdfAndStoreIt(base64Data)
            val filePath = pdfFile.path
            startViewPdfActivity(filePath)
        } catch (e: IOException) {
            Timber.e(e, "Error while storing pdf")
            Toast.makeText(context, R.string.error_reports_export, Toast.LENGTH_SHORT).show()
        }
    }

    private fun convertBase64StringToBytes(base64PDf: String): ByteArray {
        // Removes only a leading PDF data-URL prefix, as produced by FileReader.readAsDataURL; if
        // the blob carries another MIME type, the prefix stays in the string.
        val pureBase64Encoded = Regex("^data:application/pdf;base64,").replaceFirst(base64PDf, "")
        return Base64.decode(pureBase64Encoded, Base64.DEFAULT)
    }

    private fun convertBase64StringToPdfAndStoreIt(base64PDF: String): File {
        val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // The name comes from the millisecond clock, so two saves in the same millisecond share a
        // name and the second overwrites the first.
        val filename = String.format("report_%d.pdf", System.currentTimeMillis())
        val file = File(root, filename)
        file.writeBytes(convertBase64StringToBytes(base64PDF))
        // The existence check only chooses the log message; the file is returned either way.
        if (file.exists()) {
            Timber.d("PDF stored in " + file.path)
        } else {
            Timber.d("Error while creating PDF file " + file.path)
        }
        return file
    }

    /**
     * Builds the intent with IntentUtils.createViewIntent from the saved path and starts it from
     * the stored context without options.
     */
    private fun startViewPdfActivity(filePath: String) {
        val intent = IntentUtils.createViewIntent(filePath)
        ContextCompat.startActivity(context, intent, null)
    }
}
