/*
 * Empty presenter that supplies WebViewMapActivity with the presenter type BaseActivity requires.
 */
package com.cylerel.pla.controllers.map;

import com.cylerel.pla.mobilelab.architecture.BasePresenter;

public class WebViewMapActivityPresenter extends BasePresenter<WebViewMapActivity> {
}
