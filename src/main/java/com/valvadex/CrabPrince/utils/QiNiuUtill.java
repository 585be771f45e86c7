/*
 * Fetches an upload token and image domain from the app server, keeps them in shared AppConfig
 * fields, and uploads files with that token, reporting results through a Handler.
 * getTokenAndUpload must finish, signalled by an empty message with what 0, before upload2QiNiu
 * runs, because the upload reads AppConfig.uploadToken at the moment it is called. A successful
 * upload sends what 1 with the returned key, while failures show a toast and send nothing.
 */
package com.valvadex.CrabPrince.utils;

import android.os.Handler;
import android.os.Message;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.config.AppConfig;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.nio.charset.Charset;

import org.apache.http.Header;
import org.json.JSONObject;

public class QiNiuUtill {

	/**
	 * 重新获取七牛上传token
	 */
	public static void getTokenAndUpload(final Handler h) {
		// Clearing first means an upload started before the reply arrives carries an empty token
		// rather than an old one. The token stays empty if the request fails or the reply has no
		// uploadToken.
		AppConfig.uploadToken = "";//先清空原token
		MyApplication.httpClient.post(AppConfig.baseUrl + "user/upload-token", new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				LogUtil.showTost("网络连接失败", statusCode + "");
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody, Charset.forName("utf-8"));
				try {
					JSONObject json = new JSONObject(result);
					String status = json.getString("status");
					String msg = "";
					if (json.has("message")) {
						msg = json.getString("message");
					}
					// Only status 200 updates the shared fields and notifies the handler. Any
					// other status shows the message text, or an empty string when there is none,
					// together with the status.
					if (json.has("status") && json.getInt("status") == 200) {
						JSONObject data = json.getJSONObject("data");
						if (data.has("domain")) {
							AppConfig.imageBaseUrl = data.getString("domain");
						}
						if (data.has("uploadToken")) {
							AppConfig.uploadToken = data.getString("uploadToken");
						}
						h.sendEmptyMessage(0);
					} else {
						LogUtil.showTost(msg, status);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 上传文件到七牛
	 */
	public static void upload2QiNiu(String path, final Handler h) {
		UploadManager uploadManager = new UploadManager();
		// No key is passed here, so the only key the caller learns is the one read back from the
		// response in complete.
		uploadManager.put(path, null, AppConfig.uploadToken, new UpCompletionHandler() {

			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				try {
					// The response's key goes to the handler as what 1. If the key is missing or
					// the response is null, the exception is caught, the failure shown and no message sent.
					String imgUrl = response.getString("key");
					Message msg = new Message();
					msg.what = 1;
					msg.obj = imgUrl;
					h.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.showTost("上传失败", info.statusCode + "");
				}

			}
		}, null);
	}
}
