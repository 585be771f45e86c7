package com.valvadex.CrabPrince;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

/**
 * SplashActivity's handler: runs LaunchRouter, and on BIND_ALIAS (1001, obj = uid) binds the uid
 * as the JPush alias, whose result goes to SetTagAliasCallback.
 */
class SplashHandler extends Handler {
	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == SplashActivity.BIND_ALIAS) {
			JPushInterface.setAlias(activity.getApplicationContext(), (String) msg.obj, activity.mTagsCallback);
		}
	}
}
