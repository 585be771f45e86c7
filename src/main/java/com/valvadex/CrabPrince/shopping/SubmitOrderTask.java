/*
 * Posts the order request body to the product-order/submit endpoint in the background, showing a
 * progress dialog before the request and handling the reply after it. On status "200" the returned
 * order replaces the activity's shopOrder, keeps the discount, payment and total amounts from the
 * confirmation screen, and the activity moves on to the order detail. Other statuses show the
 * server message. The progress dialog is closed after both a handled reply and a parse failure.
 */
package com.valvadex.CrabPrince.shopping;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.HttpClientUtils;
import com.valvadex.CrabPrince.utils.LogUtil;

import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * 提交订单数据请求任务类
 */
class SubmitOrderTask extends AsyncTask<Void, Void, String> {
	final OrderConfirmActivity activity;
	private final String requestBody;
	private final Gson gson;

	SubmitOrderTask(OrderConfirmActivity activity, String requestBody, Gson gson) {
		this.activity = activity;
		this.requestBody = requestBody;
		this.gson = gson;
	}

	@Override
	protected String doInBackground(Void... params) {
		return this.postOrder(params);
	}

	@Override
	protected void onPostExecute(String result) {
		this.handleSubmitResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		CommonUtils.showProgressDialog(this.activity, "正在提交...");
	}

	protected String postOrder(Void... params) {
		String url = AppConfig.baseUrl + "product-order/submit";
		// The body is sent as UTF-8, and whatever post returns, null included, reaches
		// handleSubmitResult through onPostExecute.
		return HttpClientUtils.post(url, this.requestBody, Charset.forName("utf-8"));
	}

	protected void handleSubmitResult(String result) {
		super.onPostExecute(result);

		try {
			JSONObject json = new JSONObject(result);
			String status = "";
			if (json.has("status")) {
				status = json.getString("status");
			}

			String data = "";
			if (json.has("data")) {
				data = json.getString("data");
			}

			String message = "";
			if (json.has("message")) {
				message = json.getString("message");
			}

			if ("200".equals(status)) {
				// data was read as a string, so it is parsed again here; a data value that is not
				// a JSON object throws and ends in the parse-failure toast.
				JSONObject dataJson = new JSONObject(data);
				ShopOrder order = this.gson.fromJson(dataJson.toString(), ShopOrder.class);
				// An orderFrom of "1" gives type "N"; any other value, null included, gives "Y".
				order.setType("1".equals(this.activity.orderFrom) ? "N" : "Y");
				// The amounts are copied from the confirmation screen's order, overriding any
				// amounts in the server reply.
				order.setDiscountAmount(this.activity.shopOrder.getDiscountAmount());
				order.setPaymentAmount(this.activity.shopOrder.getPaymentAmount());
				order.setTotalAmount(this.activity.shopOrder.getTotalAmount());
				this.activity.shopOrder = order;
				this.activity.goToOrderDetail();
			} else {
				LogUtil.showTost(message, status);
			}

			CommonUtils.cancelProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.cancelProgressDialog();
			// A null result, when post returned nothing, is shown as a connection failure; any
			// other exception is shown as a parse failure.
			LogUtil.showTost(result == null ? "网络连接失败" : "数据解析失败", "JSON");
		}

	}
}
