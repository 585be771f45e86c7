/*
 * Turns payment and account-check messages into toasts and navigation on the main thread. Message
 * 1 carries the payment result string, and message 2 carries the account-check result.
 */
package com.valvadex.CrabPrince.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvadex.CrabPrince.MainActivity;
import com.valvadex.CrabPrince.MyApplication;

class AliPayHandler extends Handler {
	final AliPayActivity activity;

	AliPayHandler(AliPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 支付结果
		case 1: {
			PayResult payResult = new PayResult((String) msg.obj);
			// 解析支付宝返回的支付结果
			payResult.parse();
			String resultInfo = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultInfo, "9000")) {
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
				// After a successful reservation payment, it pops back to
				// MainActivity.activeActivity and closes this screen. A shopping payment navigates
				// after a 2000 ms delay through PayedNavigationRunnable. Any other payFrom only
				// shows the toast.
				if ("RESERVATION".equals(activity.payFrom)) {
					MyApplication.getInstance().popActivitiesUntil(
							MainActivity.activeActivity);
					activity.finish();
				} else if ("SHOPPING".equals(activity.payFrom)) {
					activity.payHandler.postDelayed(new PayedNavigationRunnable(this), 2000);
				}
			} else {
				// Status 8000 is reported as pending, not as a failure.
				if (TextUtils.equals(resultInfo, "8000")) {
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

				} else {
					// 其他值视为支付失败
					Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		// 检查结果
		case 2: {
			Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
					.show();
			break;
		}
		default:
			break;
		}
	}
}
