/*
 * Shows the monitoring website in a full-screen WebView and handles PDF downloads that the page
 * offers as blob URLs. On setup it registers JavaScriptInterface as "Android" and enables
 * JavaScript and storage. It then loads an autologin URL built from a stored base URL and the
 * user's token. A download hands the URL to JavaScriptInterface's script once write-storage
 * permission is present. If the permission is missing, the URL is parked in pdfUrl until the
 * permission result arrives. Navigating to a URL containing the app-link marker returns to
 * MainActivity.
 */
package com.cylerel.pla.ui.monitorplatform

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.cylerel.pla.R
import com.cylerel.pla.helpers.PrefsHelper
import com.cylerel.pla.ui.main.MainActivity

import kotlinx.android.synthetic.main.activity_web_view_map.*

import timber.log.Timber

class MonitorPlatformActivity : MonitorPlatformContract.View() {

    /**
     * Set only when a permission request is started, and read back in onRequestPermissionsResult,
     * so it always holds the URL that triggered that request.
     */
    private lateinit var pdfUrl: String

    companion object {
        const val REQUEST_WRITE_ACCESS_CODE = 1

        fun newInstance(context: Context): Intent {
            val intent = Intent(context, MonitorPlatformActivity::class.java)
            // REORDER_TO_FRONT brings a running instance forward instead of stacking a second
            // WebView activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            return intent
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view_map)

        prepareUI()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_WRITE_ACCESS_CODE -> {
                // An interrupted request can deliver empty arrays, so the size is checked before
                // reading grantResults[0].
                if (permissions.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Timber.d("Permission Granted. Processing PDF")
                    webview.loadUrl(JavaScriptInterface.getBase64StringFromBlobUrl(pdfUrl))
                } else {
                    Timber.d("Permission Denied. Won't download PDF.")
                    Toast.makeText(this, R.string.text_permission_storage, Toast.LENGTH_SHORT).show()
                }
            }
            else -> Timber.d("Unhandled request code")
        }
    }

    override fun createPresenter(): MonitorPlatformPresenter {
        return MonitorPlatformPresenter()
    }

    private fun prepareUI() {
        webview.visibility = View.VISIBLE
        // The name "Android" must match the object the generated script calls.
        webview.addJavascriptInterface(JavaScriptInterface(this), "Android")
        image_offline.visibility = View.GONE
        webview.settings.javaScriptEnabled = true
        webview.settings.setAppCacheEnabled(true)
        val cacheDir = applicationContext.cacheDir
        webview.settings.setAppCachePath(cacheDir.path)
        webview.settings.allowFileAccess = true
        webview.settings.databaseEnabled = true
        webview.settings.domStorageEnabled = true

        webview.webViewClient = object : WebViewClient() {
            // Always returns false, so the WebView still loads the URL even after goToMain has
            // started MainActivity and finished this activity.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let {
                    if(it.contains("applink.example")) {
                        goToMain()
                    }
                }
                return false
            }
        }
        // Only the URL argument is used; MIME type, length and headers are ignored because the
        // blob script requests the data itself.
        webview.setDownloadListener { url, _, _, _, _ ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Stored before the request because the permission callback receives no URL.
                    pdfUrl = url
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_WRITE_ACCESS_CODE)
                } else {
                    webview.loadUrl(JavaScriptInterface.getBase64StringFromBlobUrl(url))
                }
            } else {
                webview.loadUrl(JavaScriptInterface.getBase64StringFromBlobUrl(url))
            }
        }
        // The default base URL applies when no override is stored; the user's token is appended as
        // the last path segment of the autologin route.
        val url = PrefsHelper.getVelravexBaseUrl("https://monitor.platform.example") + "/v2/auth/autologin/" + PrefsHelper.getUser().velravexToken
        Timber.d("Loading monitor website")
        webview.loadUrl(url)
    }

    fun showProgressDialog(show: Boolean) {
        progressbar.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun goToMain() {
        startActivity(MainActivity.newInstance(this))
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return to the website.
        finish()
    }
}
