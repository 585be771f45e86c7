/*
 * Logs the code and message as a warning under one tag, then shows the message in a short Toast on
 * the application context.
 */
package com.valvadex.CrabPrince.utils;

import android.util.Log;
import android.widget.Toast;

import com.valvadex.CrabPrince.MyApplication;

/**
 * 提示与日志：showTost 以Toast显示服务器或网络的提示信息，状态码记入日志。
 */
public class LogUtil {

	private static final String TAG = "CrabPrince";

	public static void showTost(String message, String code) {
		Log.w(TAG, code + ": " + message);
		Toast.makeText(MyApplication.appContext, message, Toast.LENGTH_SHORT).show();
	}
}
