/*
 * Handles the goods detail reply. It closes the progress dialog, deserializes the data object into
 * a Goods stored on the activity, asks for presents unless the category is "G", and then binds the
 * product to the views. A non-"200" status shows the server message, and a parse error shows a
 * parse-failure toast.
 */
package com.valvadex.CrabPrince.shopping;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.entity.Goods;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 商品详情数据请求监听类
 */
class GoodDetailHandler extends AsyncHttpResponseHandler {
	final GoodDetailActivity activity;

	GoodDetailHandler(GoodDetailActivity activity) {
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
		String message = "";

		try {
			Gson gson = new Gson();
			JSONObject json = new JSONObject(response);
			String status = json.getString("status");
			if (json.has("message")) {
				message = json.getString("message");
			}

			if ("200".equals(status)) {
				JSONObject data = json.getJSONObject("data");
				// The Goods is stored on the activity first, so it is in place before loadPresent
				// and bindProduct are called.
				this.activity.goods = gson.fromJson(data.toString(), Goods.class);
				// Only category "G" skips loading presents; a null category also calls
				// loadPresent, because equals is called on the literal.
				if (!"G".equals(this.activity.goods.getCategory())) {
					this.activity.loadPresent();
				}

				this.activity.bindProduct();
			} else {
				LogUtil.showTost(message, status);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.showTost("数据解析失败", "JSON");
		}

	}
}
