package com.valvadex.CrabPrince;

import android.os.Handler;
import android.os.Message;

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
			cn.jpush.android.api.d.a(activity.getApplicationContext(), (String) msg.obj, activity.mTagsCallback);
		}
	}
}
