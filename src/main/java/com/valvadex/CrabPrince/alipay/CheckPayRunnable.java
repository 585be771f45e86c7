/*
 * Runs on its own thread, started from AliPayActivity.check. It asks the Alipay SDK whether an
 * account exists and posts the boolean to payHandler as message 2.
 */
package com.valvadex.CrabPrince.alipay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class CheckPayRunnable implements Runnable {
	final AliPayActivity activity;

	CheckPayRunnable(AliPayActivity activity) {
		this.activity = activity;
	}

	public void run() {
		PayTask alipay = new PayTask(this.activity);
		// 调用查询接口，获取查询结果
		boolean isExist = alipay.checkAccountIfExist();

		Message msg = new Message();
		msg.what = 2;
		msg.obj = isExist;
		this.activity.payHandler.sendMessage(msg);
	}
}
