/*
 * Gets a server signature for the order info and then starts the payment. doInBackground posts the
 * order JSON to the alipay-sign endpoint. onPostExecute checks the reply, rebuilds the signed
 * parameters as a sorted string, appends the sign and its type, and starts PayRunnable on a new
 * thread.
 */
package com.valvadex.CrabPrince.alipay;

import android.os.AsyncTask;

import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.HttpClientUtils;
import com.valvadex.CrabPrince.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONObject;

class SignOrderTask extends AsyncTask<Void, Void, String> {
	private final String orderInfo;
	final AliPayActivity activity;

	SignOrderTask(AliPayActivity activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	protected String requestSign(Void... params) {
		StringBuilder url = new StringBuilder();
		// The path is appended to AppConfig.serverUrl as is, so that base must end with a slash.
		url.append(AppConfig.serverUrl).append("common/alipay-sign");
		return HttpClientUtils.post(url.toString(),
				orderInfo, Charset.forName("utf-8"));
	}

	@Override
	protected void onPostExecute(String signStrParam) {
		// Runs on the main thread; a null or non-JSON reply ends in the catch, which tells the user.
		CommonUtils.cancelProgressDialog();
		super.onPostExecute(signStrParam);
		try {
			String status = "";
			String message = "";
			JSONObject JSON = new JSONObject(signStrParam);
			// Missing status or message keys leave those values empty, so a reply without a status
			// is treated as an error and toasted.
			if (JSON.has("status")) {
				status = JSON.getString("status");
			}
			if (JSON.has("message")) {
				message = JSON.getString("message");
			}
			if ("200".equals(status)) {
				JSONObject signJSON = JSON.getJSONObject("data").getJSONObject("signedParams");
				signStrParam = activity.buildParamString(signJSON);
				String rsaSign = JSON.getJSONObject("data").getString("sign");
				try {
					// URL-encoding turns, for example, + into %2B. If encoding fails, the raw sign
					// is kept.
					rsaSign = URLEncoder.encode(rsaSign, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String signType = JSON.getJSONObject("data").getString(
						"signType");
				// 仅需对sign 做URL编码
				final String payInfo = signStrParam + "&sign=\"" + rsaSign
						+ "\"&sign_type=\"" + signType + "\"";
				Thread payThread = new Thread(new PayRunnable(this, payInfo));
				payThread.start();
			} else {
				LogUtil.showTost(message, status);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.showTost("数据解析失败", "JSON");
		} 
	}

	@Override
	protected String doInBackground(Void... params) {
		return requestSign(params);
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}
