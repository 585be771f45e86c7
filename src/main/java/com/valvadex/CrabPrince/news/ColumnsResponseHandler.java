/*
 * Handles the reply to loadColumns. On a 200 status it maps the first four columns onto the four
 * tabs by position, each getting its description as label and its name as tag, then clicks the tab
 * named by the launching intent, which starts the first article request through
 * NewsListActivity.onClick. Failures only dismiss the dialog and stop the list indicators.
 */
package com.valvadex.CrabPrince.news;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.entity.Type;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class ColumnsResponseHandler extends AsyncHttpResponseHandler {
	final NewsListActivity activity;
	ColumnsResponseHandler(NewsListActivity activity) {
		this.activity = activity;
	}
    /**
     * Nothing is retried and no tab is clicked, so no articles are requested.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
        CommonUtils.cancelProgressDialog();
        this.activity.listView.stopRefresh();
        this.activity.listView.stopLoadMore();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        CommonUtils.cancelProgressDialog();
        String responseStr = new String(responseBody);
        try {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(responseStr);
            final String status = object.getString("status");
            if ("200".equals(status)) {
                JSONArray array = object.getJSONArray("data");
                List<Type> columns = gson.fromJson(array.toString(), new ColumnTypeToken(this).getType());
                for (int i = 0; i < columns.size(); i++) {
					Type type = columns.get(i);
					// Index 0 fills news, 1 event, 2 culture, 3 skill; the tab's own tag is what
					// onClick sends as the column.
					if(i== 0){
						this.activity.newsTabText.setText(type.getDesc());
						this.activity.newsTabText.setTag(type.getName());
						this.activity.newsTab.setTag(type.getName());
					}else if(i== 1) {
						this.activity.eventTabText.setText(type.getDesc());
						this.activity.eventTabText.setTag(type.getName());
						this.activity.eventTab.setTag(type.getName());
					} else if(i== 2) {
						this.activity.cultureTabText.setText(type.getDesc());
						this.activity.cultureTabText.setTag(type.getName());
						this.activity.cultureTab.setTag(type.getName());
					} else if(i== 3) {
						this.activity.skillTabText.setText(type.getDesc());
						this.activity.skillTabText.setTag(type.getName());
						this.activity.skillTab.setTag(type.getName());
					} else {
						// A fifth or later column has no tab and instead toasts the activity's
						// status and message fields, which NewsListResponseHandler fills, so they
						// may still be empty here.
						LogUtil.showTost(this.activity.message, this.activity.status);
					}
				}
                // Bundle.getInt returns 0 for a missing key, so the news tab is the default; the
                // tags must be set before this click because the click reads them.
                this.activity.tabIndex = this.activity.getIntent().getExtras().getInt("id");
                switch (this.activity.tabIndex) {
					case 0 : {
						this.activity.newsTab.performClick();
					} break;
				    case 1 : {
				    	this.activity.eventTab.performClick();
					} break;
					case 2 : {
						this.activity.cultureTab.performClick();
					} break;
					case 3 : {
						this.activity.skillTab.performClick();
					} break;
				}
            } 
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.listView.stopRefresh();
            this.activity.listView.stopLoadMore();
        }
    }
    
    
}
