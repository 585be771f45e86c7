package com.valvadex.CrabPrince.login;

class CountdownUpdater implements Runnable {
	final CountdownTask task;

	CountdownUpdater(CountdownTask cknTask) {
		task = cknTask;
	}

	@Override
	public void run() {
		task.activity.getCodeText.setText(task.activity.countdown + " S");
	}
}
