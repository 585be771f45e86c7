/*
 * Shows an HTML product description, passed in the intent extra "data", inside a WebView. A CSS
 * rule that scales every image to full width is prepended before loading. onCreate sets the
 * layout, configures the WebView and then loads the content.
 */
package com.valvadex.CrabPrince.shopping;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.R;

public class DetailDesriptionActivity extends ActivitySupport {

    private WebView webView;

    /**
     * Enables JavaScript, a wide viewport with overview mode and pinch zoom, while hiding the
     * on-screen zoom buttons.
     */
    private void initWebView(){
        webView= (WebView) findViewById(R.id.wv_desc);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true); // 设置允许访问文件数据
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
    }

    private void loadDescription(){
        String desc = getIntent().getStringExtra("data");

        //自适应屏幕
        String data = "<style type=\"text/css\">img{width:100% !important;}</style>" + desc;
        // The base URL and history URL are null, and the content is read as UTF-8 HTML; if the
        // extra is absent, string concatenation adds the text null after the style tag.
        webView.loadDataWithBaseURL(null, data,
                "text/html", "utf-8", null);
    }

    @Override
    protected String getPageTitle() {
        return "图文详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detail_description);
        super.onCreate(savedInstanceState);
        // This must run before loadDescription, which uses the webView field it sets.
        initWebView();
        loadDescription();
    }
}
