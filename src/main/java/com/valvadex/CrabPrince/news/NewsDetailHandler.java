/*
 * Handles the article-detail reply: dismisses the progress dialog, and for status 200 parses the
 * data object into News, stores it on the activity and calls showNews; other statuses show a toast
 * with the optional message.
 */
package com.valvadex.CrabPrince.news;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.entity.News;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class NewsDetailHandler extends AsyncHttpResponseHandler {
	final NewsDatailActivity activity;
	NewsDetailHandler(NewsDatailActivity activity) {
		this.activity = activity;
	}
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
        CommonUtils.cancelProgressDialog();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        CommonUtils.cancelProgressDialog();
        String responseStr = new String(responseBody);
        // Stays empty when the response has no message key.
        String message = "";
        try {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(responseStr);
            final String status = object.getString("status");
            if (object.has("message")) {
                message = object.getString("message");
            }
            if ("200".equals(status)) {
                JSONObject data = object
                        .getJSONObject("data");
                // The field must be set before showNews, which reads it.
                this.activity.news= gson.fromJson(data.toString(), News.class);
                this.activity.showNews();
            } else {
                
                LogUtil.showTost(message, status);
            }
        } catch (JSONException e) {
            // A malformed envelope is only logged, leaving the page without content.
            e.printStackTrace();
        }
    }
    
    
}
