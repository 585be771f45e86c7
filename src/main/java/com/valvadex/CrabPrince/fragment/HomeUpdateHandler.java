/*
 * Handles download events on the looper of the thread that created it: message 1 copies the shared
 * progress value into the progress bar, message 2 starts the install, and other codes are ignored.
 */
package com.valvadex.CrabPrince.fragment;

import android.os.Handler;
import android.os.Message;

class HomeUpdateHandler extends Handler {

	final HomeFragment homeFragment;

	HomeUpdateHandler(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			homeFragment.progressBar
					.setProgress(homeFragment.progress);
			break;
		case 2:
			homeFragment.installApk();
			break;
		}
	}
}
