/*
 * Applies countdown and SMS-check results to RegistActivity's views: message 0 re-enables
 * getCodeText and resets its colour and label, 5 starts registration only when the verified phone
 * equals mobileField's text, and 6 shows an invalid-code toast.
 */
package com.valvadex.CrabPrince.login;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

/**
 * 主要用于处理拿到返回值之后的操作
 */
class RegistHandler extends Handler {

    /**
     * Handles what 0 from RegistCountdownTask and what 5 and 6 from SmsEventHandler. Any other value is
     * ignored.
     */
    final RegistActivity activity;

    RegistHandler(RegistActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0://恢复获取验证码按钮
                activity.getCodeText.setEnabled(true);
                activity.getCodeText.setTextColor(Color.parseColor("#F75633"));
                activity.getCodeText.setText("获取验证码");
                break;
            case 5://匹配验证码
                Object obj = msg.obj;
                // A null obj is the only case that toasts a wrong code; with a map, a "phone" that
                // is missing or differs from the typed number ends the case silently without
                // registering.
                if (obj != null) {
                    HashMap<String, Object> smsdata = (HashMap<String, Object>) obj;
                    String phone = (String) smsdata.get("phone");

                    if (activity.mobileField.getText().toString().equals(phone)) {
                        activity.register();
                    }
                } else {
                    Toast.makeText(activity.context, "验证码有误~", Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                Toast.makeText(activity.context, "无效验证码~", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
