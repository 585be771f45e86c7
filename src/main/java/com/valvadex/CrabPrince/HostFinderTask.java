package com.valvadex.CrabPrince;

import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.utils.HttpUtils;

/**
 * Asks the server for its current address (request code 2, answered in SplashActivity.onSuccess).
 * SplashActivity keeps it as delayedTask but does not post it.
 */
class HostFinderTask implements Runnable {
	final SplashActivity activity;

	HostFinderTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HttpUtils.doGet(AppConfig.asyncUrl + "common/server-url", 2, activity);
	}
}
