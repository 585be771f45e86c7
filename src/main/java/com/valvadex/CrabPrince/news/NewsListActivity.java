/*
 * Lists the articles of one column at a time under four tabs. loadColumns fetches the columns,
 * whose handler labels and tags the tabs and clicks one; a tab click clears newsList, resets
 * currentPage to 1 and calls loadNews with that tab's tag as the column. NewsListResponseHandler
 * appends each page to newsList, toggles load-more and calls refreshList, while onLoadMore and
 * onRefresh reuse currentColumn. The handlers read and write this activity's package-private
 * fields directly.
 */
package com.valvadex.CrabPrince.news;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.adapter.NewsAdapter;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.News;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.xlistview.XListView;
import com.valvadex.CrabPrince.xlistview.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends ActivitySupport 
								 implements IXListViewListener {
    
    /**
     * Shared with the response handler, which appends pages to it, and the click listener, which
     * indexes it; tab clicks and refresh clear it.
     */
    List<News> newsList = new ArrayList<News>();
    private NewsAdapter adapter;
    /**
     * One-based page number sent as current; the list handler steps it back after a failed request
     * beyond page 1.
     */
    int currentPage;
    XListView listView;
    RelativeLayout newsTab;
    TextView newsTabText;
    RelativeLayout eventTab;
    TextView eventTabText;
    RelativeLayout cultureTab;
    TextView cultureTabText;
    RelativeLayout skillTab;
    TextView skillTabText;
    /**
     * Set by ColumnsResponseHandler from the intent's id extra to pick the tab to open.
     */
    int tabIndex = 0;
    /**
     * Last status and message from an article-list response, also used by the columns handler for
     * its toast.
     */
    String status = "";
    String message = "";
    /**
     * Remembered by loadNews so load-more and refresh request the same column.
     */
    private String currentColumn;
    
    /**
     * Greys all four labels, then colours the one matching the given tab id; any other id leaves
     * all of them grey.
     */
    private void highlightTab(int clickTab) {
    	this.newsTabText.setTextColor(getResources().getColor(R.color.grey));
    	this.eventTabText.setTextColor(getResources().getColor(R.color.grey));
    	this.cultureTabText.setTextColor(getResources().getColor(R.color.grey));
    	this.skillTabText.setTextColor(getResources().getColor(R.color.grey));
    	
    	switch (clickTab) {
			case R.id.rl_tab_news:
				this.newsTabText.setTextColor(0xffff8958);
				break;
			case R.id.rl_tab_event :
				this.eventTabText.setTextColor(0xffff8958);
				break;
			case R.id.rl_tab_culture : 
				this.cultureTabText.setTextColor(0xffff8958);
				break;
			case R.id.rl_tab_skill :
				this.skillTabText.setTextColor(0xffff8958);
				break;

			default:
				break;
		}
    }
    
    private void loadNews(String column ){
    	CommonUtils.showProgressDialog(this, "正在加载...");
    	 // The column goes into the URL unencoded; a null tag becomes the text null in the query.
    	 currentColumn=column;
    	// 调用接口获取动态数据
        String url = AppConfig.apiUrl + "news/articles?current="+
    	currentPage+"&pageSize="+AppConfig.pageSize+"&column="+column;
        MyApplication.httpClient.get(url, new NewsListResponseHandler( this ));
    }

    private void initViews() {
    	listView = (XListView) findViewById(R.id.lv_news_list);
        listView.setXListViewListener(this);
        // Both gestures start disabled; the list handler enables load-more once a page comes back
        // full.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        this.newsTab = (RelativeLayout)this.findViewById(R.id.rl_tab_news);
        this.eventTab = (RelativeLayout)this.findViewById(R.id.rl_tab_event);
        this.cultureTab = (RelativeLayout)this.findViewById(R.id.rl_tab_culture);
        this.skillTab = (RelativeLayout)this.findViewById(R.id.rl_tab_skill);
        this.newsTabText = (TextView)this.findViewById(R.id.tv_tab_news);
        this.eventTabText = (TextView)this.findViewById(R.id.tv_tab_event);
        this.cultureTabText = (TextView)this.findViewById(R.id.tv_tab_culture);
        this.skillTabText = (TextView)this.findViewById(R.id.tv_tab_skill);
        this.highlightTab(R.id.rl_tab_news);
        this.newsTab.setOnClickListener(this);
        this.eventTab.setOnClickListener(this);
        this.cultureTab.setOnClickListener(this);
        this.skillTab.setOnClickListener(this);
        
    	this.adapter = new NewsAdapter(this);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new NewsItemClickListener(this));
        this.newsList.clear();
        // Columns load last, once listeners and adapter exist, because their handler clicks a tab,
        // which starts the article request and later refreshes the adapter.
        this.loadColumns();
    }
    
    final void refreshList() {
    	// Passes newsList itself to the adapter, then redraws.
    	this.adapter.setNews(this.newsList);
    	this.adapter.notifyDataSetChanged();
    }

    @Override
    protected String getPageTitle() {
        return "动态";
    }

    public void loadColumns() {
        CommonUtils.showProgressDialog(NewsListActivity.this, "正在加载...");
        String url = AppConfig.apiUrl + "news/columns";// 获取栏目
        MyApplication.httpClient.get(url, new ColumnsResponseHandler(this));
    }
    
    /**
     * A tab click empties the list and requests that tab's column from page 1.
     */
    public void onClick(View view) {
    	super.onClick(view);
    	switch (view.getId()) {
			case R.id.rl_tab_news: 
			    this.highlightTab(R.id.rl_tab_news);
			    this.newsList.clear();
			    this.currentPage = 1;
			    this.loadNews((String) this.newsTab.getTag());
				break;
			case R.id.rl_tab_event: 
			    this.highlightTab(R.id.rl_tab_event);
			    this.newsList.clear();
			    this.currentPage = 1;
			    this.loadNews((String) this.eventTab.getTag());
				break;
			case R.id.rl_tab_culture: 
			    this.highlightTab(R.id.rl_tab_culture);
			    this.newsList.clear();
			    this.currentPage = 1;
			    this.loadNews((String) this.cultureTab.getTag());
				break;	
			case R.id.rl_tab_skill: 
			    this.highlightTab(R.id.rl_tab_skill);
			    this.newsList.clear();
			    this.currentPage = 1;
			    this.loadNews((String) this.skillTab.getTag());
				break;
		}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_news_list);
        super.onCreate(savedInstanceState);
        this.initViews();
    }

    @Override
    public void onLoadMore() {
        // If the page fails, the handler steps it back: a failed page 3 leaves currentPage at 2
        // for the next attempt.
        this.currentPage++;
        this.loadNews( this.currentColumn );
    }

    @Override
    public void onRefresh() {
        this.newsList.clear();
        // Refresh restarts at page 1, as a tab click does.
        this.currentPage = 1;
        this.loadNews( this.currentColumn );
    }
    
}
