/*
 * Builds a WebView that fills the layout, turns JavaScript on and sets a plain WebViewClient so
 * followed links load in the view, then starts loading the URL at once. The owner routes back
 * presses through onReturnKeyPressed and calls clearWebView when done; after that, getWebView
 * returns null.
 */
package com.ixvotec.webview.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Holds the web page of WebViewActivity.
 */
public class WebViewLayout extends FrameLayout {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	public WebViewLayout(Context context, String url, int type) {
		super(context);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		webView.loadUrl(url);
	}

	public WebView getWebView() {
		return webView;
	}

	public void clearWebView() {
		if (webView != null) {
			// Loading stops and the view is detached before destroy; nulling the field makes a
			// repeat call, and any later back press, do nothing.
			webView.stopLoading();
			removeView(webView);
			webView.destroy();
			webView = null;
		}
	}

	/**
	 * Goes back in the page's history; false when there is nothing to go back to.
	 */
	public boolean onReturnKeyPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}
}
