/*
 * Parses the delivery address list reply for the order confirmation screen and stores it in a
 * static field on DeliveryAddressActivity. The confirmation activity then picks its default
 * address and shows the contact. A non-"200" status shows the server message, and a failed request
 * is ignored.
 */
package com.valvadex.CrabPrince.shopping;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.my.DeliveryAddressActivity;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 地址列表数据请求监听类
 */
class AddressListHandler extends AsyncHttpResponseHandler {
	final OrderConfirmActivity activity;

	AddressListHandler(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String response = new String(responseBody);
		String message = "";

		try {
			JSONObject json = new JSONObject(response);
			Gson gson = new Gson();
			String status = json.getString("status");
			if (json.has("message")) {
				message = json.getString("message");
			}

			if ("200".equals(json.getString("status"))) {
				// The static list replaces whatever list was stored before, and initDefaultAddress
				// and showContact are called only after it is set, in that order.
				DeliveryAddressActivity.addresses = gson.fromJson(json.getJSONArray("data").toString(),
						new AddressListTypeToken(this).getType());
				this.activity.initDefaultAddress();
				this.activity.showContact();
			} else {
				LogUtil.showTost(message, status);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.showTost("数据解析失败", "JSON");
		}

	}
}
