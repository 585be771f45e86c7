package com.valvadex.CrabPrince.login;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final ForgetActivity activity;

	CountdownTask(ForgetActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		if (activity.countdown <= 0) {// countdown finished, notify the handler
			cancel();
			activity.countdownHandler.sendEmptyMessage(3);
		} else {
			Runnable countdownUpdater = new CountdownUpdater(this);
			activity.runOnUiThread(countdownUpdater);
			activity.countdown--;
		}
	}
}
