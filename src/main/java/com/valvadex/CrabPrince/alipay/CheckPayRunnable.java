package com.valvadex.CrabPrince.alipay;

import android.os.Message;

class CheckPayRunnable implements Runnable {
	final AliPayActivity activity;

	CheckPayRunnable(AliPayActivity activity) {
		this.activity = activity;
	}

	public void run() {
		com.alipay.sdk.app.d alipay = new com.alipay.sdk.app.d(this.activity);
		// 调用查询接口，获取查询结果
		boolean isExist = alipay.a();

		// msg.obj is a Boolean; the handler shows it as text in a toast.
		Message msg = new Message();
		msg.what = 2;
		msg.obj = isExist;
		this.activity.payHandler.sendMessage(msg);
	}
}
