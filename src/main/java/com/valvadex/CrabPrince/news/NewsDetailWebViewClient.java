/*
 * Keeps link navigation inside the detail WebView and reapplies the activity's web settings each
 * time a page finishes loading.
 */
package com.valvadex.CrabPrince.news;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewsDetailWebViewClient extends WebViewClient{
	final NewsDatailActivity activity;
	NewsDetailWebViewClient(NewsDatailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		 view.loadUrl(url);
		// Returning true marks the link as handled by this view.
		return true;
	}
	
	@Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.setupWebSettings();
    }
	
}
