package com.valvadex.CrabPrince;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * Result of binding the JPush alias. Code 6002 (timeout) asks SplashHandler to try again in 60 s.
 */
class SetTagAliasCallback implements TagAliasCallback {
	final SplashActivity activity;

	SetTagAliasCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		if (code == 0) {
			Log.i("JPush", "alias set: " + alias);
		} else if (code == 6002) {
			activity.handler.sendMessageDelayed(activity.handler.obtainMessage(SplashActivity.BIND_ALIAS, alias), 60 * 1000);
		} else {
			Log.e("JPush", "alias failed, code " + code);
		}
	}
}
