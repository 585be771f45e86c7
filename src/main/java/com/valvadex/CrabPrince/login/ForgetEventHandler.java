/*
 * Relays SMS code-submission outcomes to the password-reset screen's handler: a completed
 * submission posts message 5 carrying the SMS service's returned data, and a failed one posts
 * message 6.
 */
package com.valvadex.CrabPrince.login;

import android.os.Message;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

class ForgetEventHandler extends EventHandler {
	final ForgetActivity activity;

	ForgetEventHandler(ForgetActivity act) {
		activity = act;
	}

	@Override
	public void afterEvent(int event, int result, Object data) {
		super.afterEvent(event, result, data);
		if (result == SMSSDK.RESULT_COMPLETE) {
			if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// code accepted, pass the returned data on
				Message msg = new Message();
				msg.what = 5;
				msg.obj = data;
				activity.handler.sendMessage(msg);
			}
		} else {
			// Only a failed code submission is reported; other events, and results that are
			// neither complete nor error, post nothing.
			if (result == SMSSDK.RESULT_ERROR
					&& event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				Message msg = new Message();
				msg.what = 6;
				activity.handler.sendMessage(msg);
			}
		}
	}
}
