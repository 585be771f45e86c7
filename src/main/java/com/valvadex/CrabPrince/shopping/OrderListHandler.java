/*
 * Parses one page of orders for OrderListActivity. On a "200" status it decides whether
 * pull-to-load-more stays enabled, appends the parsed ShopOrder list to the activity's orders and
 * calls refreshList. On a non-200 status, a parse exception or a network failure, it stops both
 * the refresh and load-more indicators and steps pageNo back.
 */
package com.valvadex.CrabPrince.shopping;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class OrderListHandler extends AsyncHttpResponseHandler {
	private final OrderListActivity listActivity;

	OrderListHandler(OrderListActivity listActivity) {
		this.listActivity = listActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		CommonUtils.cancelProgressDialog();

		String response = new String(responseBody);
		try {
			JSONObject msg = new JSONObject(response);
			Gson gson = new Gson();
			String status = msg.getString("status");
			String message = "";

			if (msg.has("message")) {
				message = msg.getString("message");
			}

			if ("200".equals(msg.getString("status"))) {
				JSONObject data = msg.getJSONObject("data");
				JSONArray array = data.getJSONArray("orders");

				// A short page marks the end: with a page size of 10, a reply of 7 orders turns
				// load-more off, while exactly 10 keeps it on.
				if (array.length() < AppConfig.pageSize) {
					listActivity.listView.setPullLoadEnable(false);
				} else {
					listActivity.listView.setPullLoadEnable(true);
				}

				@SuppressWarnings("unchecked")
				List<ShopOrder> newItems = gson
						.fromJson(array.toString(),
								new ShopOrderListToken(this).getType());

				// Appends, so orders from earlier pages stay in the list.
				listActivity.orders.addAll(newItems);
				listActivity.refreshList();
			} else {
				LogUtil.showTost(message, status);
				listActivity.listView.stopRefresh();
				listActivity.listView.stopLoadMore();
				// Undoing the page increment lets the next load-more ask for the same page again;
				// pageNo never drops below 1.
				if (listActivity.pageNo > 1) listActivity.pageNo--;
			}
		} catch (Exception e) {
			e.printStackTrace();
			listActivity.listView.stopRefresh();
			listActivity.listView.stopLoadMore();
			if (listActivity.pageNo > 1) listActivity.pageNo--;
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		CommonUtils.cancelProgressDialog();
		listActivity.listView.stopRefresh();
		listActivity.listView.stopLoadMore();
		if (listActivity.pageNo > 1) listActivity.pageNo--;
	}
}
