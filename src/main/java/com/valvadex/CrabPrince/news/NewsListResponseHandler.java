/*
 * Handles one page of articles: parses the status envelope onto the activity, appends the
 * data.list entries to newsList, decides whether more pages may exist, stops the refresh and
 * load-more indicators and redraws. On failure, a non-200 status or a parse error, it keeps the
 * list and steps currentPage back so the next load-more asks for the same page again.
 */
package com.valvadex.CrabPrince.news;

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
	final NewsListActivity activity;
	NewsListResponseHandler(NewsListActivity activity) {
		this.activity = activity;
	}
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
        CommonUtils.cancelProgressDialog();
        this.activity.listView.stopRefresh();
        this.activity.listView.stopLoadMore();
        // Page 1 is never stepped below, so a failed first page still requests page 1 again.
        if (this.activity.currentPage > 1) this.activity.currentPage--;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        CommonUtils.cancelProgressDialog();
        String responseStr = new String(responseBody);
        try {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(responseStr);
            // Stored on the activity rather than locally, so the columns handler's toast can reuse
            // them.
            this.activity.status = object.getString("status");
            if (object.has("message")) {
                this.activity.message = object.getString("message");
            }
            if ("200".equals(this.activity.status)) {
                JSONObject data = object.getJSONObject("data");
                JSONArray array = data.getJSONArray("list");
                // A short page means the end was reached: with pageSize 10, a page of 7 items
                // disables load-more, while exactly 10 keeps it on even if nothing follows.
                if (array.length() < AppConfig.pageSize) {
                    this.activity.listView.setPullLoadEnable(false);
                } else {
                    this.activity.listView.setPullLoadEnable(true);
                }
                List<News> addlist = gson.fromJson(array.toString(), new NewsListTypeToken(this).getType());
                // Appends, so pages accumulate; tab clicks and refresh clear the list first.
                this.activity.newsList.addAll(addlist);
                this.activity.listView.stopRefresh();
                this.activity.listView.stopLoadMore();
                this.activity.refreshList();
            } else {
                LogUtil.showTost(this.activity.message, this.activity.status);
                this.activity.listView.stopRefresh();
                this.activity.listView.stopLoadMore();
                if (this.activity.currentPage > 1) this.activity.currentPage--;
            }
        } catch (Exception e) {
            // On a parse error the list stays unchanged, the indicators stop and the page steps back.
            e.printStackTrace();
            this.activity.listView.stopRefresh();
            this.activity.listView.stopLoadMore();
            if (this.activity.currentPage > 1) this.activity.currentPage--;
        }
    }
    
    
}
