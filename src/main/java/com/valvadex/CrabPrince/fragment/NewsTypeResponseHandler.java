/*
 * Handles the news-category response for NewsFragment. It decodes the "data" array into Type
 * entries and fills the four category tabs, by position, from the first four entries. Each tab's
 * text view shows the entry's desc, while both the text view and its layout carry the entry's name
 * as their tag. Loading the first category's news is chained here, so the news list is requested
 * only once the categories have arrived.
 */
package com.valvadex.CrabPrince.fragment;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.entity.Type;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class NewsTypeResponseHandler extends AsyncHttpResponseHandler {
	final NewsFragment fragment;

	NewsTypeResponseHandler(NewsFragment newsFragment) {
		fragment = newsFragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		CommonUtils.cancelProgressDialog();
		fragment.newsListView.stopRefresh();
		fragment.newsListView.stopLoadMore();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		CommonUtils.cancelProgressDialog();
		String responseString = new String(responseBody);
		try {
			JSONObject response = new JSONObject(responseString);
			String status = response.getString("status");
			String message = "";
			if (response.has("message")) {
				message = response.getString("message");
			}
			if ("200".equals(status)) {
				JSONArray listArray = response.getJSONArray("data");
				Gson gson = new Gson();
				List<Type> list = gson.fromJson(listArray.toString(), new NewsTypeListToken(this).getType());
				// With fewer than four entries the remaining tabs are left untouched; each entry
				// past the fourth raises a toast instead of filling a tab.
				for (int i = 0; i < list.size(); i++) {
					Type type = list.get(i);
					// Only the first entry triggers fetchNews, which makes tab 0 the category
					// shown first.
					if (i == 0) {
						fragment.tabNewsText.setText(type.getDesc());
						fragment.tabNewsText.setTag(type.getName());
						fragment.tabNewsLayout.setTag(type.getName());
						fragment.fetchNews(type.getName());
					} else if (i == 1) {
						fragment.tabEventText.setText(type.getDesc());
						fragment.tabEventText.setTag(type.getName());
						fragment.tabEventLayout.setTag(type.getName());
					} else if (i == 2) {
						fragment.tabCultureText.setText(type.getDesc());
						fragment.tabCultureText.setTag(type.getName());
						fragment.tabCultureLayout.setTag(type.getName());
					} else if (i == 3) {
						fragment.tabSkillText.setText(type.getDesc());
						fragment.tabSkillText.setTag(type.getName());
						fragment.tabSkillLayout.setTag(type.getName());
					} else
						LogUtil.showTost(message, fragment.status);
				}
			} else {
				// A non-200 status only shows a toast; unlike the exception path, it does not stop
				// the list spinners.
				LogUtil.showTost(message, status);
			}
		} catch (Exception e) {
			e.printStackTrace();
			fragment.newsListView.stopRefresh();
			fragment.newsListView.stopLoadMore();
		}
	}
}
