/*
 * Handles the recommended goods reply on the detail screen. After closing the progress dialog, it
 * deserializes data.list into Goods objects and appends them to the activity's recommendList. It
 * then reveals the recommendation title, scroll area and divider, and adds one GoodRecommendView
 * per entry to the layout. A non-"200" status shows the server message and returns early; parse
 * errors are only logged.
 */
package com.valvadex.CrabPrince.shopping;

import android.view.View;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.entity.Goods;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.valvadex.CrabPrince.view.GoodRecommendView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 推荐商品列表请求监听类
 */
class RecommendGoodsHandler extends AsyncHttpResponseHandler {
	final GoodDetailActivity activity;

	RecommendGoodsHandler(GoodDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		CommonUtils.cancelProgressDialog();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		CommonUtils.cancelProgressDialog();
		String response = new String(responseBody);

		try {
			String message = "";
			Gson gson = new Gson();
			JSONObject json = new JSONObject(response);
			String status = json.getString("status");
			if (json.has("message")) {
				message = json.getString("message");
			}

			// Returning here keeps the recommendation sections hidden for a non-"200" reply.
			if (!"200".equals(status)) {
				LogUtil.showTost(message, status);
				return;
			}

			List list = gson.fromJson(json.getJSONObject("data").getJSONArray("list").toString(),
					new GoodsListTypeToken(this).getType());
			// The new goods are appended to the activity's list before any views are built from
			// it.
			this.activity.recommendList.addAll(list);
			// The three sections become visible only after a "200" reply whose list parses.
			this.activity.recommendTitleView.setVisibility(View.VISIBLE);
			this.activity.recommendScroll.setVisibility(View.VISIBLE);
			this.activity.dividerView.setVisibility(View.VISIBLE);
			Iterator iterator = this.activity.recommendList.iterator();

			// Views are added in list order, one per entry in recommendList.
			while (iterator.hasNext()) {
				Goods goods = (Goods) iterator.next();
				this.activity.recommendLayout.addView(new GoodRecommendView(this.activity, goods));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
