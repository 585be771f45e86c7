/*
 * Handles the response to a paged news-list request for NewsFragment. It parses the JSON envelope,
 * appends the decoded News items to the fragment's list, refreshes the list, and turns load-more
 * on or off by page length. Every outcome stops the list view's refresh and load-more spinners.
 * Every failure path steps currentPage back, never below 1, so the next request asks for the same
 * page again.
 */
package com.valvadex.CrabPrince.fragment;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.News;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class NewsListResponseHandler extends AsyncHttpResponseHandler {
	final NewsFragment fragment;

	NewsListResponseHandler(NewsFragment newsFragment) {
		fragment = newsFragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		CommonUtils.cancelProgressDialog();
		fragment.newsListView.stopRefresh();
		fragment.newsListView.stopLoadMore();
		if (fragment.currentPage > 1) fragment.currentPage--;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		CommonUtils.cancelProgressDialog();
		String responseString = new String(responseBody);
		try {
			Gson gson = new Gson();
			JSONObject response = new JSONObject(responseString);
			
			fragment.status = response.getString("status");
			
			// message is overwritten only when the response carries one, so a message from an
			// earlier reply can remain on the fragment.
			if(response.has("message")){
				fragment.message = response.getString("message");
			}
			
			if ("200".equals(fragment.status)) {
				JSONObject responseObject = response.getJSONObject("data");

				JSONArray listArray = responseObject.getJSONArray("list");
				// A short page means there is nothing more to load: with pageSize 10, a list of 7
				// disables pull-up loading, while exactly 10 keeps it on.
				if(listArray.length()<AppConfig.pageSize){
					fragment.newsListView.setPullLoadEnable(false);
				}else{
					fragment.newsListView.setPullLoadEnable(true);
				}
				List<News> list = gson.fromJson(listArray.toString(),new NewsListToken(this).getType());
				
				// Items are appended to newsList; nothing in this handler clears it.
				fragment.newsList.addAll(list);
				fragment.newsListView.stopRefresh();
				fragment.newsListView.stopLoadMore();
				fragment.refreshNewsList();
			} else {
				LogUtil.showTost(fragment.message, fragment.status);
				fragment.newsListView.stopRefresh();
				fragment.newsListView.stopLoadMore();
				if (fragment.currentPage > 1) fragment.currentPage--;
			}

		} catch (Exception e) {
			// Malformed JSON, or a missing status, data or list key, lands here and is treated
			// like a failed request.
			e.printStackTrace();
			fragment.newsListView.stopRefresh();
			fragment.newsListView.stopLoadMore();
			if (fragment.currentPage > 1) fragment.currentPage--;
		}
	}
}
