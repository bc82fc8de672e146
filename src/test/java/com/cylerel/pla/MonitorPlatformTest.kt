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

@RunWith(RobolectricTestRunner::class)
class MonitorPlatformTest : SignedInTest() {

    private fun platform(): MonitorPlatformActivity {
        val main = TestDevice.start(MainActivity.newInstance(app)).get()
        main.findViewById<View>(R.id.llApplication).performClick()
        return TestDevice.next(main).get() as MonitorPlatformActivity
    }

    @Test
    fun thePlatformLoadsWithTheUsersTokenAndItsAppLinkReturnsToMain() {
        val platform = platform()
        val webView = platform.findViewById<WebView>(R.id.webview)
        val token = AuthManager.user!!.velravexToken
        assertTrue(token.isNotEmpty())
        assertEquals("https://monitor.platform.example/v2/auth/autologin/$token", shadowOf(webView).lastLoadedUrl)

        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://applink.example/open")
        assertEquals(MainActivity::class.java.name, shadowOf(platform).nextStartedActivity.component!!.className)
        assertTrue(platform.isFinishing)
    }

    @Test
    fun aReportHandedOverByThePageIsStoredAndOpened() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val platform = platform()
        val webView = platform.findViewById<WebView>(R.id.webview)
        shadowOf(webView).downloadListener.onDownloadStart("blob:https://monitor.platform.example/r1", "", "", "application/pdf", 0)
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("Android.processBase64FromBlobData"))

        val pdf = "%PDF-1.4 report".toByteArray()
        val page = shadowOf(webView).getJavascriptInterface("Android") as JavaScriptInterface
        page.processBase64FromBlobData("data:application/pdf;base64," + Base64.encodeToString(pdf, Base64.NO_WRAP))

        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val stored = downloads.listFiles { f: File -> f.name.matches(Regex("report_\\d+\\.pdf")) }!!.single()
        assertArrayEquals(pdf, stored.readBytes())
        val view = shadowOf(platform).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        assertEquals("content://com.cylerel.pla.fileprovider/downloads/${stored.name}", view.data.toString())
    }
}
