/*
 * Timer task that lowers ForgetActivity.countdown by one per run and posts the button text. At
 * zero or below it cancels itself and sends message 3.
 */
package com.valvadex.CrabPrince.login;

import java.util.TimerTask;

class ForgetCountdownTask extends TimerTask {
	final ForgetActivity activity;

	ForgetCountdownTask(ForgetActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		if (activity.countdown <= 0) {// countdown finished, notify the handler
			cancel();
			activity.handler.sendEmptyMessage(3);
		} else {
			activity.runOnUiThread(new ForgetCountdownUpdater(this));
			activity.countdown--;
		}
	}
}
