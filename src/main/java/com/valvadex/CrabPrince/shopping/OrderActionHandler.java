/*
 * Handles the server reply to an action taken from OrderDetailActivity. A "200" status shows the
 * reply's data field as a toast and closes screens back to the main one. Any other status toasts
 * the message, and a network failure only dismisses the progress dialog.
 */
package com.valvadex.CrabPrince.shopping;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.MainActivity;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class OrderActionHandler extends AsyncHttpResponseHandler {
	private final OrderDetailActivity detailActivity;

	OrderActionHandler(OrderDetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		CommonUtils.cancelProgressDialog();

		String response = new String(responseBody);
		try {
			Gson gson = new Gson();
			String status = "";
			String message = "";
			JSONObject msg = new JSONObject(response);
			status = msg.getString("status");
			if (msg.has("message")) {
				message = msg.getString("message");
			}

			if ("200".equals(status)) {
				String data = msg.getString("data");
				LogUtil.showTost(data, status);
				// Pops the activity stack down to MainActivity.activeActivity, then finishes the
				// detail screen itself.
				MyApplication.getInstance().popActivitiesUntil(MainActivity.activeActivity);
				detailActivity.finish();
			} else {
				// message stays empty when the reply carries none.
				LogUtil.showTost(message, status);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		CommonUtils.cancelProgressDialog();
	}
}
