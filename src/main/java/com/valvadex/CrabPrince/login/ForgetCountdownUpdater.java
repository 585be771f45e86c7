/*
 * Shows the current countdown on the code button, e.g. 30 becomes "30 S".
 */
package com.valvadex.CrabPrince.login;

class ForgetCountdownUpdater implements Runnable {
	final ForgetCountdownTask task;

	ForgetCountdownUpdater(ForgetCountdownTask cknTask) {
		task = cknTask;
	}

	@Override
	public void run() {
		task.activity.getCodeText.setText(task.activity.countdown + " S");
	}
}
