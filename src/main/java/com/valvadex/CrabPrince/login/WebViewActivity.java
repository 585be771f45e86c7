/*
 * Shows a web page whose address and screen title come from the starting intent's url and title
 * extras, which the registration screen sets for the bundled terms page.
 */
package com.valvadex.CrabPrince.login;

import android.os.Bundle;
import android.webkit.WebView;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.R;

public class WebViewActivity  extends ActivitySupport{
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview);
		super.onCreate(savedInstanceState);

		initViews();
	}

	@Override
	protected String getPageTitle(){
		return getIntent().getStringExtra("title");
	}

	public void initViews() {
		webView = (WebView) findViewById(R.id.webview);
		loadPage();
	}

	public void loadPage() {
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
