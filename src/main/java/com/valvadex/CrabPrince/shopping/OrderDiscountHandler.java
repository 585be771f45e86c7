/*
 * Reads the promotion reply for the order confirmation screen into the activity's discount amount
 * and threshold, then refreshes the activity's views.
 */
package com.valvadex.CrabPrince.shopping;

import com.valvadex.CrabPrince.utils.CommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 促销信息请求监听类
 */
class OrderDiscountHandler extends AsyncHttpResponseHandler {
	final OrderConfirmActivity activity;

	OrderDiscountHandler(OrderConfirmActivity activity) {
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
			JSONObject json = new JSONObject(response);
			String status = json.getString("status");
			if (json.has("message")) {
				json.getString("message");
			}

			if ("200".equals(status)) {
				// With status "200" but no data, the earlier discount and threshold stay as they
				// were, and the views are still refreshed.
				if (json.has("data")) {
					JSONObject data = json.getJSONObject("data");
					this.activity.discountAmount = data.getString("discount");
					this.activity.threshold = data.getDouble("lessThan");
				}
			} else {
				// Any other status resets the discount to "0.00" but leaves the threshold
				// unchanged.
				this.activity.discountAmount = "0.00";
			}

			this.activity.refreshViews();
		} catch (Exception e) {
			// Parse errors are only logged, and no toast is shown.
			e.printStackTrace();
		}

	}
}
