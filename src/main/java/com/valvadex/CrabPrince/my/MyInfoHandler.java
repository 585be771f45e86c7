/*
 * Drives the avatar change on the main thread in two messages. A message with what 0 starts the
 * upload of activity.avatarPath, and one with what 1 stores and shows the result; any other value
 * is ignored.
 */
package com.valvadex.CrabPrince.my;

import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.utils.QiNiuUtill;

class MyInfoHandler extends Handler {

	final MyInfoActivity activity;

	MyInfoHandler(MyInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:// 七牛上传
				QiNiuUtill.upload2QiNiu(activity.avatarPath, activity.uploadHandler);
				break;
			case 1:
				// obj holds the uploaded key. The icon becomes imageBaseUrl + "/" + key, so key k1
				// gives imageBaseUrl/k1, and updateUserInfo then sends it to the server.
				String imageKey = (String) msg.obj;
				activity.application.getUserDetails().getUser().setHeadIcon(AppConfig.imageBaseUrl + "/" + imageKey);
				ImageLoader.getInstance().displayImage(activity.application.getUserDetails().getUser().getHeadIcon(), activity.avatarView, MyApplication.createAvatarImageOptions());
				activity.updateUserInfo();
				break;
		}
	}
}
