package com.lordatra.smi.auth;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sends the pages a web view opens through the SDK's authorization, loading the authorized url
 * in their place.
 */
public final class BrowserAuthHelper {

	private BrowserAuthHelper() {
	}

	public static boolean setBrowserAuth(final Activity activity, WebView webView) {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each navigation is authorized anew; the two empty strings fill the call's
				// remaining arguments.
				String authorizedUrl = AuthorizeTask.authorize(activity, url, "", "").getResultUrl();
				// An empty or unchanged result leaves the web view to load the url it was given.
				if (authorizedUrl.isEmpty() || authorizedUrl.equals(url)) return false;
				view.loadUrl(authorizedUrl);
				return true;
			}
		});
		return true;
	}
}
