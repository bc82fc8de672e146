package com.cylerel.pla.controllers.map;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylerel.pla.R;

public class WebViewMapActivity_ViewBinding implements Unbinder {
  private WebViewMapActivity target;

  public WebViewMapActivity_ViewBinding(WebViewMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewMapActivity_ViewBinding(WebViewMapActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.offlineImage = Utils.findRequiredViewAsType(source, R.id.offline_image, "field 'offlineImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    WebViewMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.webView = null;
    target.offlineImage = null;
  }
}
