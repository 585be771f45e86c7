/*
 * Handles the server reply to an add-to-cart request from the goods detail screen. Both outcomes
 * close the progress dialog. A status of "200" opens a two-button confirm dialog wired to the
 * activity's cart and continue-shopping listeners, and any other status shows the server message
 * as a toast.
 */
package com.valvadex.CrabPrince.shopping;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 添加到购物车请求监听类
 */
class AddToCartHandler extends AsyncHttpResponseHandler {
	final GoodDetailActivity activity;

	AddToCartHandler(GoodDetailActivity activity) {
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
		String status = "";

		try {
			Gson gson = new Gson();
			JSONObject json = new JSONObject(response);
			// A missing status throws, and the catch below shows a parse-failure toast.
			status = json.getString("status");
			if (json.has("message")) {
				message = json.getString("message");
			}

			if ("200".equals(status)) {
				// The dialog buttons reuse listeners held by the activity, so goToCartListener and
				// continueShoppingListener must already exist on it when this reply arrives.
				CommonUtils.showCommDialog(this.activity.context, true, "", "商品已成功加入购物车", "去购物车", "继续购物",
						this.activity.goToCartListener, this.activity.continueShoppingListener);
			} else {
				// The message stays an empty string when the reply has no message key, and the
				// toast still shows the status.
				LogUtil.showTost(message, status);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.showTost("数据解析失败", "JSON");
		}

	}
}
