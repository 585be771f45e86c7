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
			Runnable countdownUpdater = new ForgetCountdownUpdater(this);
			activity.runOnUiThread(countdownUpdater);
			activity.countdown--;
		}
	}
}
