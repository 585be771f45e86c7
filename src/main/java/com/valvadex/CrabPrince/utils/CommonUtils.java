/*
 * Keeps one shared progress dialog and one shared two-button dialog in static fields. Each show
 * method first dismisses whatever its field still holds, and the matching cancel method dismisses
 * the dialog and forgets it, so code elsewhere, such as HttpUtils' response handler, can close a
 * dialog another caller opened. The other helpers test for blank text, convert dp to pixels, or
 * check storage and network, returning true or else showing a short Toast and returning false.
 */
package com.valvadex.CrabPrince.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 通用工具：判空、进度框、通用确认框、SD卡与网络检查、尺寸换算。
 */
public class CommonUtils {

	/**
	 * Replaced on each show and set to null once cancelled, so at most one is tracked.
	 */
	private static ProgressDialog progressDialog;
	private static Dialog commDialog;

	/**
	 * Whitespace-only text counts as empty, so "  " returns true.
	 */
	public static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Works on any object through its toString text, so an object whose text is only spaces counts
	 * as empty.
	 */
	public static boolean notEmpty(Object o) {
		return o != null && o.toString().trim().length() > 0;
	}

	public static void showProgressDialog(Context context, String msg) {
		// Dismissing first keeps the static field from dropping a dialog that is still on screen.
		cancelProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public static void cancelProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Cleared even when the dialog was already hidden, so a second cancel does nothing.
			progressDialog = null;
		}
	}

	/** 通用对话框：标题、内容，左右两个按钮 */
	public static void showCommDialog(Context context, boolean cancelable, String title, String msg,
			String leftText, String rightText, View.OnClickListener leftListener,
			View.OnClickListener rightListener) {
		cancelCommDialog();
		int pad = dip2px(context, 16);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		layout.setPadding(pad, pad, pad, pad);
		// A null or blank title leaves the title view out, while the message view is always added.
		if (notEmpty(title)) {
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(18);
			titleView.setTextColor(0xFF333333);
			titleView.setGravity(Gravity.CENTER);
			layout.addView(titleView);
		}
		TextView msgView = new TextView(context);
		msgView.setText(msg);
		msgView.setTextSize(16);
		msgView.setTextColor(0xFF333333);
		msgView.setGravity(Gravity.CENTER);
		msgView.setPadding(0, pad, 0, pad);
		layout.addView(msgView);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button left = new Button(context);
		left.setText(leftText);
		// A click runs only the given listener, so the dialog stays up until cancelCommDialog runs
		// or, when cancelable, the user backs out.
		left.setOnClickListener(leftListener);
		// Zero width with weight 1 on both buttons splits the row evenly whatever the label
		// lengths.
		buttons.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button right = new Button(context);
		right.setText(rightText);
		right.setOnClickListener(rightListener);
		buttons.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);

		commDialog = new Dialog(context);
		// Must come before setContentView, because a Dialog rejects window features requested
		// after its content is set.
		commDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		commDialog.setContentView(layout);
		commDialog.setCancelable(cancelable);
		commDialog.show();
	}

	public static void cancelCommDialog() {
		if (commDialog != null) {
			if (commDialog.isShowing()) {
				commDialog.dismiss();
			}
			commDialog = null;
		}
	}

	public static boolean checkSDCard(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		Toast.makeText(context, "未检测到存储卡", Toast.LENGTH_SHORT).show();
		return false;
	}

	public static boolean validateInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing or disconnected network both end in the Toast and false.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		return false;
	}

	public static int dip2px(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 1.5 is 22.5,
		// plus 0.5 gives 23.
		return (int) (dp * scale + 0.5f);
	}
}
