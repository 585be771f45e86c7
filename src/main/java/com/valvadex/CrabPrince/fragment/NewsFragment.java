/*
 * News screen with four column tabs over a paged list. On creation it resets to page 1 and
 * requests the column list. fetchNews then requests one page of a column and remembers that
 * column, so refresh and load-more can repeat it. Switching tabs or refreshing clears the built-up
 * news and restarts at page 1, while load-more moves currentPage forward. Replies go to
 * NewsTypeResponseHandler and NewsListResponseHandler, and refreshNewsList pushes newsList into
 * the adapter.
 */
package com.valvadex.CrabPrince.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class NewsFragment extends BaseFragment implements IXListViewListener {

	XListView newsListView;
	private NewsAdapter newsAdapter;
	List<News> newsList = new ArrayList<>();

	TextView  tabNewsText;
	TextView  tabEventText;
	TextView  tabCultureText;
	TextView  tabSkillText;
	RelativeLayout  tabNewsLayout;
	RelativeLayout  tabEventLayout;
	RelativeLayout  tabCultureLayout;
	RelativeLayout  tabSkillLayout;

	int currentPage;
	private String currentColumn;

	/**
	 * Greys all four tab labels, then colours the one matching the given layout id; an unknown id
	 * leaves all four grey.
	 */
	private void highlightTab(int id) {
		tabNewsText.setTextColor(getResources().getColor(R.color.grey));
		tabEventText.setTextColor(getResources().getColor(R.color.grey));
		tabCultureText.setTextColor(getResources().getColor(R.color.grey));
		tabSkillText.setTextColor(getResources().getColor(R.color.grey));
		switch(id) {
			case R.id.rl_tab_news:
				tabNewsText.setTextColor(0xffff8958);
				break;
			case R.id.rl_tab_event:
				tabEventText.setTextColor(0xffff8958);
				break;
			case R.id.rl_tab_culture:
				tabCultureText.setTextColor(0xffff8958);
				break;
			case R.id.rl_tab_skill:
				tabSkillText.setTextColor(0xffff8958);
				break;
		}
	}

	/**
	 * The tab text views are found before highlightTab colours them, and the adapter is attached
	 * before loadColumns starts the first request.
	 */
	private void bindViews(View view) {
		newsListView = (XListView) view.findViewById(R.id.lv_news_list);
		newsListView.setXListViewListener(this);
		newsListView.setPullLoadEnable(false);
		newsListView.setPullRefreshEnable(false);
		tabNewsLayout = (RelativeLayout) view.findViewById(R.id.rl_tab_news);
		tabEventLayout = (RelativeLayout) view.findViewById(R.id.rl_tab_event);
		tabCultureLayout = (RelativeLayout) view.findViewById(R.id.rl_tab_culture);
		tabSkillLayout = (RelativeLayout) view.findViewById(R.id.rl_tab_skill);
		tabNewsText = (TextView) view.findViewById(R.id.tv_tab_news);
		tabEventText = (TextView) view.findViewById(R.id.tv_tab_event);
		tabCultureText = (TextView) view.findViewById(R.id.tv_tab_culture);
		tabSkillText = (TextView) view.findViewById(R.id.tv_tab_skill);
		highlightTab(R.id.rl_tab_news);
		// Tab clicks come back to this fragment's onClick, which first passes them to the base
		// class.
		tabNewsLayout.setOnClickListener(this);
		tabEventLayout.setOnClickListener(this);
		tabCultureLayout.setOnClickListener(this);
		tabSkillLayout.setOnClickListener(this);
		newsAdapter = new NewsAdapter(activity);
		newsListView.setAdapter(newsAdapter);
		newsListView.setOnItemClickListener(new NewsItemClickListener(this));
		newsList.clear();
		loadColumns();
	}
	
	/**
	 * Shows a progress dialog and requests page currentPage of the column, so page 2 of column X
	 * asks for news/articles?current=2 with column=X. The column is stored for onRefresh and
	 * onLoadMore.
	 */
	void fetchNews(String category) {
		CommonUtils.showProgressDialog(getActivity(), "正在加载...");
		currentColumn = category;
		String url = AppConfig.baseUrl
				+ "news/articles?current="+currentPage+"&pageSize="+AppConfig.pageSize + "&column=" + category;
		MyApplication.httpClient.get(url, new NewsListResponseHandler(this));	
	}

	/**
	 * Hands the whole built-up list to the adapter and redraws it.
	 */
	final void refreshNewsList() {
		newsAdapter.setNews(newsList);
		newsAdapter.notifyDataSetChanged();
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_news_list, null);
		// Page and list are reset before binding, since bindViews starts loading right away.
		currentPage = 1;
		newsList.clear();
		bindViews(view);
		return view;
	}

	@Override
	protected String getTitle() {
		return "动态";
	}

	String status = "";
	String message = "";
	/**
	 * Asks for the available columns; NewsTypeResponseHandler receives the reply.
	 */
	public void loadColumns() {
		CommonUtils.showProgressDialog(getActivity(), "正在加载...");
		String url = AppConfig.baseUrl
				+ "news/columns";
		MyApplication.httpClient.get(url, new NewsTypeResponseHandler(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
			case R.id.rl_tab_news:
				highlightTab(R.id.rl_tab_news);
				newsList.clear();
				currentPage = 1;
				// The column code is read from the tab layout's tag.
				fetchNews((String) tabNewsLayout.getTag());
				break;
			case R.id.rl_tab_event:
				highlightTab(R.id.rl_tab_event);
				newsList.clear();
				currentPage = 1;
				fetchNews((String) tabEventLayout.getTag());
				break;
			case R.id.rl_tab_culture:
				highlightTab(R.id.rl_tab_culture);
				newsList.clear();
				currentPage = 1;
				fetchNews((String) tabCultureLayout.getTag());
				break;
			case R.id.rl_tab_skill:
				highlightTab(R.id.rl_tab_skill);
				newsList.clear();
				currentPage = 1;
				fetchNews((String) tabSkillLayout.getTag());
				break;
		}
	}
	
	@Override 
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {
		// Moves to the next page of the column last fetched.
		currentPage++;
		fetchNews(currentColumn);
	}

	@Override
	public void onRefresh() {
		// Starts again at page 1 of the column last fetched, with an empty list.
		newsList.clear();
		currentPage = 1;
		fetchNews(currentColumn);
	}

	@Override 
	public void onResume(){
		super.onResume();
	}
}
