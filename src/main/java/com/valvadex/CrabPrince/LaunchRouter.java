package com.valvadex.CrabPrince;

import android.content.Context;
import android.content.Intent;

import com.valvadex.CrabPrince.login.GuideActivity;

/**
 * Posted by SplashActivity 800 ms after start. The first run (GuideActivity has not yet written
 * "count" into the "isdenglu" prefs) opens the guide; later runs go straight to MainActivity.
 */
class LaunchRouter implements Runnable {
	final SplashActivity activity;

	LaunchRouter(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isActive) {
			return;
		}
		String count = activity.getSharedPreferences("isdenglu", Context.MODE_PRIVATE).getString("count", "");
		Class<?> next = "1".equals(count) ? MainActivity.class : GuideActivity.class;
		activity.startActivity(new Intent(activity, next));
		activity.finish();
	}
}
