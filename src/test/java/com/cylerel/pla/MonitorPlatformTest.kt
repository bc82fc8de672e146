/*
 * Drives the monitor platform screen, reached from the main screen's application entry, and checks
 * what its WebView is given and how it hands control back to the app. Both tests share platform(),
 * which starts MainActivity, taps the entry and takes the activity that tap started. Robolectric's
 * WebView runs no JavaScript. So the tests read the last loaded URL and fetch the page themselves.
 * They play the page's side by calling the WebView client, the download listener and the "Android"
 * interface directly.
 */
package com.cylerel.pla

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.util.Base64
import android.view.View
import android.webkit.WebView
import com.cylerel.pla.managers.AuthManager
import com.cylerel.pla.ui.main.MainActivity
import com.cylerel.pla.ui.monitorplatform.JavaScriptInterface
import com.cylerel.pla.ui.monitorplatform.MonitorPlatformActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MonitorPlatformTest : SignedInTest() {

    private fun platform(): MonitorPlatformActivity {
        val main = TestDevice.start(MainActivity.newInstance(app)).get()
        main.findViewById<View>(R.id.llApplication).performClick()
        // The cast fails if the tap started any other activity.
        return TestDevice.next(main).get() as MonitorPlatformActivity
    }

    /** The page the platform's WebView was given, fetched as the WebView would. */
    private fun page(webView: WebView) = URL(shadowOf(webView).lastLoadedUrl).readText()

    @Test
    fun thePlatformLoadsTheUsersPageAndItsAppLinkReturnsToMain() {
        val platform = platform()
        val webView = platform.findViewById<WebView>(R.id.webview)
        val url = TestDevice.server.velravexBaseUrl() + "/v2/auth/autologin/" + AuthManager.user!!.velravexToken
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        val page = page(webView)
        TestDevice.server.list("machines").forEach { assertTrue(page.contains(it.asJsonObject["description"].asString)) }
        // Appending one character gives a token the server rejects with 401, which shows that the
        // token in the URL is what signs the user in.
        assertEquals(401, (URL(url + "0").openConnection() as HttpURLConnection).responseCode)

        // Calls the client as the WebView would for a link the page follows; the app must go back
        // to MainActivity and close the platform.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://applink.example/open")
        assertEquals(MainActivity::class.java.name, shadowOf(platform).nextStartedActivity.component!!.className)
        assertTrue(platform.isFinishing)
    }

    @Test
    fun theReportOfThePageIsStoredAndOpened() {
        // Granted before the screen starts, since the report is written to the public Downloads
        // directory.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val platform = platform()
        val webView = platform.findViewById<WebView>(R.id.webview)
        // The first href in the page is taken as the report's address.
        val report = Regex("href=\"([^\"]+)\"").find(page(webView))!!.groupValues[1]
        // The listener gets a blob URL. Instead of fetching it, the screen loads JavaScript meant
        // to pass the blob's bytes back through the Android interface.
        shadowOf(webView).downloadListener.onDownloadStart("blob:$report", "", "", "application/pdf", 0)
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("Android.processBase64FromBlobData"))

        val pdf = URL(report).readBytes()
        val page = shadowOf(webView).getJavascriptInterface("Android") as JavaScriptInterface
        // Does that JavaScript's part: the report's bytes, base64-encoded without line breaks into
        // a data URL.
        page.processBase64FromBlobData("data:application/pdf;base64," + Base64.encodeToString(pdf, Base64.NO_WRAP))

        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // single() also asserts that exactly one report_<digits>.pdf was written.
        val stored = downloads.listFiles { f: File -> f.name.matches(Regex("report_\\d+\\.pdf")) }!!.single()
        assertArrayEquals(pdf, stored.readBytes())
        val view = shadowOf(platform).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        // The viewer gets a content URI from the app's file provider under its downloads path, not
        // the file's own path.
        assertEquals("content://com.cylerel.pla.fileprovider/downloads/${stored.name}", view.data.toString())
    }
}
