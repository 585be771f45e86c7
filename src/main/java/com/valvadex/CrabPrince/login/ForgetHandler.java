/*
 * Handles the password-reset screen's messages. A verified code leads to resetPassword only when
 * the phone number the SMS service confirms equals the one typed. A rejected code shows a toast,
 * and message 3 makes the get-code text clickable again.
 */
package com.valvadex.CrabPrince.login;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

class ForgetHandler extends Handler {
	final ForgetActivity activity;

	ForgetHandler(ForgetActivity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 5: {// verification succeeded, the returned data holds the phone number
			@SuppressWarnings("unchecked")
			HashMap<String, Object> phoneMap = (HashMap<String, Object>) msg.obj;
			if (phoneMap != null) {
				String returnPhone = (String)phoneMap.get("phone");
				// If the confirmed phone differs from the current field text, for example because
				// it was edited after submitting, nothing happens and no toast appears.
				if (activity.phoneEdit.getText().toString().equals(returnPhone)) {
					activity.resetPassword();
				}

			} else {
				Toast.makeText(activity.application, "验证码有误~", Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case 6: {// verification code rejected
			Toast.makeText(activity.application, "无效验证码~", Toast.LENGTH_SHORT).show();
		}
			break;
		case 3: {// count down to zero time, reset the text of button
			activity.getCodeText.setEnabled(true);
			activity.getCodeText.setTextColor(Color.parseColor("#F75633"));
			activity.getCodeText.setText("获取验证码");
		}
			break;
		default: {

		}
			break;
		}
	}
}
