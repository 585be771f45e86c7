/*
 * Turns share-result messages into toasts and dismisses notifications, on the handler's thread.
 * Messages with what 1 report a share outcome through arg1: 1 for success, 2 for failure, 3 for
 * cancel. Messages with what 3 carry a NotificationManager in obj and the notification id in arg1.
 * Other what values are ignored.
 */
package com.valvadex.CrabPrince.fragment;

import android.app.NotificationManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ShareResultHandler extends Handler {
	final MyFragment fragment;

	ShareResultHandler(MyFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1: {// 提示分享成功或失败
			switch (msg.arg1) {
			case 1:
				Toast.makeText(fragment.activity, "分享成功~", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// Failures are told apart by the simple class name of the exception in obj, so obj
				// must be non-null when arg1 is 2.
				String exceptionName = msg.obj.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(exceptionName) || "WechatTimelineNotSupportedException".equals(exceptionName)) {
					Toast.makeText(fragment.activity, "目前您的微信版本过低或未安装微信，需要安装微信才能使用~", Toast.LENGTH_SHORT).show();
				} else if ("QQClientNotExistException".equals(exceptionName)) {
					Toast.makeText(fragment.activity, "QQ 版本过低或者没有安装，需要升级或安装QQ才能使用！~", Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(fragment.activity, "分享失败~", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(fragment.activity, "分享取消~", Toast.LENGTH_SHORT).show();
				break;
			}
		}
			break;
		case 3: {
			NotificationManager mNotificationMng = (NotificationManager) msg.obj;
			if (mNotificationMng != null) {
				mNotificationMng.cancel(msg.arg1);
			}
			break;
		}
		default:
			break;
		}
	}
}
