/*
 * Runnable that writes the activity's countdown, read at the moment it runs, followed by " S" onto
 * getCodeText.
 */
package com.valvadex.CrabPrince.login;

/**
 * 在按钮上显示剩余秒数
 */
class RegistCountdownUpdater implements Runnable {

    final RegistCountdownTask task;

    RegistCountdownUpdater(RegistCountdownTask countdownTask) {
        task = countdownTask;
    }

    public void run() {
        task.activity.getCodeText.setText(task.activity.countdown + " S");
    }
}
