package com.valvadex.CrabPrince.login;

/**
 * 在按钮上显示剩余秒数
 */
class CountdownUpdater2 implements Runnable {

    final CountdownTask2 task;

    CountdownUpdater2(CountdownTask2 countdownTask2) {
        task = countdownTask2;
    }

    /**
     * Shows the count with a seconds suffix, e.g. "60 S".
     */
    public void run() {
        task.activity.getCodeText.setText(task.activity.countdown + " S");
    }
}
