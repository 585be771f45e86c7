/*
 * Handles the tracking reply for DeliveryActivity. On a "200" status it copies the carrier name
 * and number into the activity. It parses the routes array into DeliveryInfo objects, sorts them
 * and appends them to the activity's list, then notifies its adapter. Any other status only shows
 * a toast. The async HTTP library calls onFinish after either success or failure, and it writes
 * the carrier fields into their views and toggles the empty view.
 */
package com.valvadex.CrabPrince.shopping;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvadex.CrabPrince.entity.DeliveryInfo;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class DeliveryInfoHandler extends AsyncHttpResponseHandler {
	private final DeliveryActivity deliveryActivity;

	DeliveryInfoHandler(DeliveryActivity deliveryActivity) {
		this.deliveryActivity = deliveryActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The progress dialog is dismissed first, so it closes even when the parsing below throws.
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

			if ("200".equals(status)) {
				if (msg.has("data")) {
					JSONObject data = msg.getJSONObject("data");
					deliveryActivity.expressName = data.getString("mailCompany");
					deliveryActivity.expressNo = data.getString("mailNo");
					JSONArray array = data.getJSONArray("routes");
					@SuppressWarnings("unchecked")
					List<DeliveryInfo> infos = gson.fromJson(
							array.toString(),
							new TypeToken<List<DeliveryInfo>>() {
							}.getType());
					// Sorts by getTime in descending order (o2 against o1), so the entry with the
					// largest time value is listed first.
					Collections.sort(infos, new Comparator<DeliveryInfo>() {
						@Override
						public int compare(DeliveryInfo o1, DeliveryInfo o2) {
							return o2.getTime().compareTo(
									o1.getTime());
						}
					});
					// Appends rather than replaces, so entries already in deliveryInfos are kept.
					deliveryActivity.deliveryInfos.addAll(infos);
					deliveryActivity.deliveryAdapter.notifyDataSetChanged();
				}
			} else {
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

	@Override
	public void onFinish() {
		super.onFinish();

		// Null carrier fields, as after a failed request or a reply without data, show as blank
		// text.
		deliveryActivity.expressNameView
				.setText(deliveryActivity.expressName == null ? ""
						: deliveryActivity.expressName);
		deliveryActivity.expressNoView
				.setText(deliveryActivity.expressNo == null ? ""
						: deliveryActivity.expressNo);

		if (deliveryActivity.deliveryInfos.size() == 0) {
			deliveryActivity.emptyView.setVisibility(View.VISIBLE);
		} else {
			deliveryActivity.emptyView.setVisibility(View.GONE);
		}
	}
}
