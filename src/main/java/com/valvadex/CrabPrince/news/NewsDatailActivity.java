/*
 * Shows one article. The id from the launching intent is sent to the detail endpoint;
 * NewsDetailHandler stores the parsed News in the news field and calls showNews, which fills the
 * cover image, title, publish time and a WebView with the HTML body. The share icon builds its
 * text and link from the same field, also when that field is still null.
 */
package com.valvadex.CrabPrince.news;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.News;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.DateUtil;
import com.valvadex.CrabPrince.utils.ShareUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Suppresses the lint warning for the SimpleDateFormat built without an explicit locale in
 * showNews.
 */
@SuppressLint("SimpleDateFormat")
public class NewsDatailActivity extends ActivitySupport {

    private String newsId;
    private ImageView coverImage;
    private TextView titleText;
    private TextView dateText;
    private WebView webView;
    private ImageView shareImage;
    News news;

    @SuppressLint("NewApi")
    private void initViews() {
        // getStringExtra gives null when the extra is missing, and that value is passed on to
        // loadArticle as is.
        newsId = getIntent().getStringExtra("id");
        shareImage = (ImageView)this.findViewById(R.id.img_share);
        titleText = (TextView)this.findViewById(R.id.tv_news_detail_title);
        dateText = (TextView)this.findViewById(R.id.tv_news_detail_date);
        coverImage = (ImageView)this.findViewById(R.id.img_news_detail);
        webView = (WebView)this.findViewById(R.id.tv_news_detail_content);
        shareImage.setOnClickListener(this);
        webView.setWebViewClient(new NewsDetailWebViewClient(this));
        
        // Settings are applied before the request starts, so they are in place when the response's
        // HTML reaches the WebView.
        setupWebSettings();
        loadArticle( newsId);
    }
    
    /**
     * Also called by NewsDetailWebViewClient after every page finishes, so the same settings are
     * reapplied on each load.
     */
    final void setupWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    	webSettings.setJavaScriptEnabled(true);
    	webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    	webSettings.setUseWideViewPort(true);
    	webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    	webSettings.setDisplayZoomControls(false);
    	webSettings.setJavaScriptEnabled(true);
    	webSettings.setAllowFileAccess(false);
    	webSettings.setBuiltInZoomControls(true);
    	webSettings.setSupportZoom(true);
    	webSettings.setLoadWithOverviewMode(true);
    }
    
    final void showNews() {
        ImageLoader.getInstance().displayImage(this.news.getImageUrl(), coverImage, MyApplication.createDefaultImageOptions());
        titleText.setText(this.news.getTitle() + "");
        // The epoch value is turned into a date string and parsed back into a Date, then formatted
        // with pattern MM-dd HH:mm, so the year is dropped.
        Date publishDate = DateUtil.str2Date(DateUtil.timestampt2Date(this.news.getPublishTime().longValue()));
		SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
        String publishTime = DateUtil.date2Str(publishDate, "MM-dd HH:mm");
        String today = monthDayFormat.format(new Date());
        // the comparison result is not used
        today.equals(DateUtil.getDay(publishDate.getTime()));
        dateText.setText("发布时间： " + publishTime);
        // The body is an HTML string from the response, loaded as data rather than fetched from a
        // URL, unencoded so that "#" and "%" in it stay text.
        this.webView.loadDataWithBaseURL(null, this.news.getContent(), "text/html", "utf-8", null);
    }

    @Override
    protected String getPageTitle() {
        return "动态详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, whose findViewById calls would otherwise return
        // null; super.onCreate runs only after the request has been started.
        setContentView(R.layout.news_detail_view);
        initViews();
        super.onCreate(savedInstanceState);
    }

    /**
     * The progress dialog shown here is dismissed by NewsDetailHandler on both success and
     * failure; the id goes as a query parameter.
     */
    private void loadArticle(String id) {
        CommonUtils.showProgressDialog(this, "正在加载...");

        String url = AppConfig.apiUrl + "news/article-details";// 获取动态数据
        RequestParams params = new RequestParams();// 请求参数
        params.put("id", id);
        MyApplication.httpClient.get(url, params, new NewsDetailHandler(this));
    }

    public void onDestroy() {
        super.onDestroy();
    }
    
	public void onClick(View view) {
    	super.onClick(view);
    	switch (view.getId()) {
			case R.id.img_share : {
				// A throwaway TextView turns the HTML body into plain text through Html.fromHtml
				// and getText, giving the share description.
				TextView content = new TextView(this);
				// Before the detail response arrives news is null, so the share gets an empty
				// title and text and a link ending in share-article/ with no id.
				String conteString = this.news != null ? this.news.getContent() : "";
				content.setText(Html.fromHtml(conteString));
				String title = this.news != null ? this.news.getTitle() : "";
				String shareUrl =AppConfig.apiUrl + "share-article/" + (this.news != null ? this.news.getId() : "");
				ShareUtils.oneKeyShare(this, title, content.getText().toString(), shareUrl);
			
			}break;
			default:
				break;
		}
    }

}
