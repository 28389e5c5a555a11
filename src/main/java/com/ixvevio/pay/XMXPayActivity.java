/*
 * Shows the payment web page given by the notify_url intent extra in a WebView with a centered
 * progress indicator, and tells XMXPayManager when the page closes. Without that extra, no content
 * view is set and webView stays null. The page can close itself through the js2java bridge, whose
 * back call posts backAction to the main thread. Every finish path ends in notifyWebOver.
 */
package com.ixvevio.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 用于支付页的Web页
 */
public class XMXPayActivity extends Activity {

	private Handler handler;

	private final String tag = "XMXPayActivity";

	private String notifyUrl = null;

	WebView webView;

	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null) {
			notifyUrl = getIntent().getStringExtra("notify_url");
		}

		handler = new Handler();

		if (notifyUrl != null) {

			FrameLayout rootLayout = new FrameLayout(this);

			webView = new WebView(this);
			progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
			rootLayout.addView(webView);

			FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			progressParams.gravity = Gravity.CENTER;
			rootLayout.addView(progressBar, progressParams);

			WebSettings ws = webView.getSettings();

			ws.setNeedInitialFocus(true);
			ws.setLightTouchEnabled(true);
			ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
			ws.setPluginState(WebSettings.PluginState.ON_DEMAND);

			ws.setJavaScriptEnabled(true);
			webView.addJavascriptInterface(new JsInterface(), "js2java");

			webView.requestFocusFromTouch();

			ws.setLoadsImagesAutomatically(true);
			ws.setLoadWithOverviewMode(true);
			ws.setDomStorageEnabled(true);

			ws.setAppCacheEnabled(true);
			String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
			ws.setAppCachePath(appCacheDir);
			// Replaces the LOAD_NO_CACHE mode set earlier; the last call is the one in effect.
			ws.setCacheMode(WebSettings.LOAD_DEFAULT);
			// 10485760 bytes is 10 MiB.
			ws.setAppCacheMaxSize(10485760L);

			ws.setAllowFileAccess(false);
			ws.setDatabaseEnabled(true);
			String dbDir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
			ws.setDatabasePath(dbDir);

			ws.setGeolocationEnabled(true);
			ws.setGeolocationDatabasePath(dbDir);

			ws.setPluginsEnabled(true);

			ws.setRenderPriority(WebSettings.RenderPriority.HIGH);

			ws.setJavaScriptCanOpenWindowsAutomatically(true);

			webView.setWebChromeClient(chromeClient);
			webView.setWebViewClient(webViewClient);
			webView.requestFocusFromTouch();

			setContentView(rootLayout);
		}
	}

	@Override
	protected void onResume() {
		// Loads only while the WebView has no URL yet, so returning to the page does not reload
		// it. A null or empty notify_url short-circuits before the null webView is touched.
		if (!TextUtils.isEmpty(notifyUrl) && webView.getUrl() == null) {
			webView.loadUrl(notifyUrl);
		}
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Steps back through web history before leaving the page.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, so every call to finish on this activity reports to the
		// manager, whatever triggered it.
		XMXPayManager.getInstance(getApplicationContext()).notifyWebOver();
	}

	private Runnable backAction = new ActivityFinisher(this);

	final public class JsInterface {
		@JavascriptInterface
		public final void back() {
			// JavascriptInterface methods are called off the main thread, so the action is posted
			// to the handler created in onCreate.
			XMXPayActivity.this.handler.post(backAction);
		}
	}

	WebChromeClient chromeClient = new PayWebChromeClient(this);
	private WebViewClient webViewClient = new PayWebViewClient(this);
}
