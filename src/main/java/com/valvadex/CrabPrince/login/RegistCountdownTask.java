/*
 * Countdown tick for RegistActivity: while countdown is positive it posts a RegistCountdownUpdater
 * to the UI thread and decrements; at zero it cancels itself and sends message 0 to the handler.
 */
package com.valvadex.CrabPrince.login;

import java.util.TimerTask;

/**
 * 获取验证码按钮的倒计时
 */
class RegistCountdownTask extends TimerTask {

    final RegistActivity activity;

    RegistCountdownTask(RegistActivity registActivity) {
        this.activity = registActivity;
    }

    @Override
    public void run() {
        if (this.activity.countdown <= 0) {
            cancel();
            activity.handler.sendEmptyMessage(0);
        } else {
            activity.runOnUiThread(new RegistCountdownUpdater(this));

            activity.countdown--;
        }
    }
}
