/*
 * Runs the blocking Alipay SDK pay call with the signed parameter string on a worker thread, then
 * posts the result string to payHandler as message 1.
 */
package com.valvadex.CrabPrince.alipay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
	private final String signedParams;
	final SignOrderTask task;

	PayRunnable(SignOrderTask task, String signedParams) {
		this.task = task;
		this.signedParams = signedParams;
	}

	public void run() {
		// 构造支付对象
		PayTask alipay = new PayTask(this.task.activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(signedParams);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		this.task.activity.payHandler.sendMessage(msg);
	}
}
