/*
 * Shows a machine's map from a web portal inside a WebView. The launching Intent carries the
 * machine as JSON and optional from/to times in epoch milliseconds; onCreate restores them and
 * then initializeView sets up the WebView and loads the portal URL for the machine. When the page
 * finishes loading with both dates set, the page's loadMapHisto function is called with them in
 * GMT. The page drives the progress bar through console messages, and a menu toggle swaps the
 * WebView for an offline image and back, reloading the page.
 */
package com.cylerel.pla.controllers.map;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;

import com.cylerel.pla.helpers.PrefsHelper;
import com.cylerel.pla.managers.NetworkManager;
import com.cylerel.pla.mobilelab.architecture.BaseActivity;
import com.cylerel.pla.mobilelab.utils.GsonHelper;
import com.cylerel.pla.models.database.entities.Machine;
import com.cylerel.pla.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

public class WebViewMapActivity extends BaseActivity<WebViewMapActivityPresenter> {

    private static final String EXTRA_MACHINE = WebViewMapActivity.class.getName() + ".EXTRA_MACHINE";
    private static final String EXTRA_FROM = WebViewMapActivity.class.getName() + ".EXTRA_FROM";
    private static final String EXTRA_TO = WebViewMapActivity.class.getName() + ".EXTRA_TO";

    private Machine machine;
    @BindView(com.cylerel.pla.R.id.progressBar) ProgressBar progressBar;

    @BindView(R.id.webview) WebView webView;
    private String url;

    @BindView(com.cylerel.pla.R.id.offline_image) ImageView offlineImage;

    /**
     * Null when not supplied; the historical load runs only when both from and to are set.
     */
    private Date from = null;
    private Date to = null;

    /**
     * Null dates are left out of the Intent, and onCreate then keeps the matching field null.
     */
    public static Intent getActivityIntent(Context context, Machine machine, Date from, Date to) {
        Intent intent = new Intent(context, WebViewMapActivity.class);
        intent.putExtra(EXTRA_MACHINE, GsonHelper.toJson(machine));
        if (from != null) intent.putExtra(EXTRA_FROM, from.getTime());
        if (to != null) intent.putExtra(EXTRA_TO, to.getTime());
        return intent;
    }

    /**
     * Builds the URL template at construction from the stored base URL and the user's token; the
     * %d is later filled with the machine id by getMapUrl.
     */
    public WebViewMapActivity() {
        String baseUrl = PrefsHelper.getVelravexBaseUrl("https://fleet-portal.example");
        url = baseUrl + "/map?token=" + PrefsHelper.getUser().getVelravexToken() + "&embed=2&movil=%d";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(com.cylerel.pla.R.layout.activity_web_view_map);
        if (getIntent().getExtras() != null) {
            // A missing extra reads as 0, so a date exactly at epoch 0 is treated as absent.
            long from = getIntent().getLongExtra(EXTRA_FROM, 0);
            long to = getIntent().getLongExtra(EXTRA_TO, 0);
            if (from != 0) {
                this.from = new Date();
                this.from.setTime(from);
            }
            if (to != 0) {
                this.to = new Date();
                this.to.setTime(to);
            }
            String machineString = getIntent().getStringExtra(EXTRA_MACHINE);
            // The machine is parsed only when the extra exists.
            if (machineString != null) {
                machine = GsonHelper.fromJson(machineString, Machine.class);
            }
        }
        initializeView();
    }


    @Override public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Flips the checked state first, then shows the offline image when checked or reloads the
        // web map when unchecked; the result still falls through to the superclass.
        if (id == com.cylerel.pla.R.id.action_offline_version) {
            item.setChecked(!item.isChecked());
            showOfflineScreen(item.isChecked());

        }

        return super.onOptionsItemSelected(item);
    }


    @Override public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.cylerel.pla.R.menu.webviewmap, menu);
        return true;
    }

    @Override
    public WebViewMapActivityPresenter createPresenter() {
        return new WebViewMapActivityPresenter();
    }


    /**
     * Also called again when leaving offline mode, so every setting below is reapplied and the
     * page reloads.
     */
    private void initializeView() {

        offlineImage.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(machine.getDescription());
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowHomeEnabled(true);
        }
        showProgressDialog(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Console output from the page is logged with its source line and also scanned by
                // processLogMessage for progress commands.
                Timber.d("JAVASCRIPT %s", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                if (consoleMessage.message() != null) {
                    processLogMessage(consoleMessage.message());
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });
        final String startUrl = getMapUrl(machine.getId());
        // Page JavaScript can reach the @JavascriptInterface methods of WebAppInterface under the
        // name "WebApp".
        webView.addJavascriptInterface(new WebAppInterface(this), "WebApp");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (from != null && to != null) {
                    // Uses NetworkManager's date pattern but forces Locale.US and GMT. For machine
                    // 42 this produces a call of the form loadMapHisto(42, "from", "to") with both
                    // dates formatted this way.
                    SimpleDateFormat formatter = new SimpleDateFormat(NetworkManager.getDateFormatter().toPattern(), Locale.US);
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                    executeJavascript(String.format(Locale.US, "loadMapHisto(%d, \"%s\", \"%s\")", machine.getId(), formatter.format(from), formatter.format(to)));
                }
            }
        });
        webView.loadUrl(startUrl);
    }

    /**
     * Turning offline mode off calls initializeView, which reloads the web page.
     */
    private void showOfflineScreen(boolean show) {
        if (show) {
            webView.setVisibility(View.GONE);
            offlineImage.setVisibility(View.VISIBLE);
            showProgressDialog(false);
        } else {
            offlineImage.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            initializeView();
        }
    }

    /**
     * Lets the page show a short toast through the WebApp JavaScript name.
     */
    public class WebAppInterface {

        Context context;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            context = c;
        }

        /** Show a toast from the web page */
        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Trap certain actions shown in the javascript console log.
     * @param message - console message text
     */
    private void processLogMessage(String message) {
        // Matches by substring; the hide text is checked first, so a message containing both texts
        // hides the progress bar.
        if (message.contains("hideProgressIndicator")) {
            showProgressDialog(false);
        } else if (message.contains("showProgressIndicator")) {
            showProgressDialog(true);
        }
    }

    @Override public void showProgressDialog(final boolean isShowing) {
        progressBar.setVisibility(isShowing ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the template's %d, so machine id 42 ends the URL with "movil=42".
     */
    private String getMapUrl(long machineId) {
        return String.format(Locale.US, url, machineId);
    }

    private void executeJavascript(String command) {
        Timber.d("Executing javascript: %s", command);
        // Posted to the WebView's queue; evaluateJavascript is used on KitKat and later, and older
        // versions load a "javascript:" URL instead.
        webView.post(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(command, null);
            } else {
                webView.loadUrl("javascript:" + command);
            }
        });
    }
}
