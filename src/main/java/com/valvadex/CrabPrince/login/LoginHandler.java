/*
 * Turns platform-login outcomes posted by the login screen into toasts. For completed user info,
 * it looks the platform up again by name; if the platform is authorized, it stores its user id and
 * starts the openId login.
 */
package com.valvadex.CrabPrince.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

class LoginHandler extends Handler{
	final LoginActivity activity;

	LoginHandler(LoginActivity loginAct) {
		activity = loginAct;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4: {// callback successfully
			Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
			Object[] objs = (Object[]) msg.obj;
			String platform_name = (String) objs[0];
			Platform current = ShareSDK.getPlatform(activity,platform_name);
			// An unauthorized platform still shows the success toast, but no login starts.
			if (current.isValid()) {
				String openId = current.getDb().getUserId();
				activity.application.getUserDetails().getUser().setOpenId(openId);
				activity.doLogin(3);
			}
		}
			break;
		case 2: {
			// 取消授权
			Toast.makeText(activity, "授权取消~", Toast.LENGTH_SHORT).show();
		}
			break;
		case 3: {
			// 授权错误
			Toast.makeText(activity, "授权出错~", Toast.LENGTH_SHORT).show();
		}
			break;
		}
	}
}
