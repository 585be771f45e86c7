// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity: the activity WeChat opens;
// it reads the message from the intent (as intent() writes it), hands it to onGetMessageFromWXReq or
// onShowMessageFromWXReq by the command, and finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
	/** WeChat asks the app for a message / WeChat shows a message from the app. */
	public static final int COMMAND_GETMESSAGE_FROM_WX = 3, COMMAND_SHOWMESSAGE_FROM_WX = 4;

	/** Test hook: the intent WeChat would send to the entry activity cls. */
	public static Intent intent(Context context, Class<? extends WechatHandlerActivity> cls, int command,
			WXMediaMessage msg) {
		Intent i = new Intent(context, cls);
		i.putExtra("_wxapi_command_type", command);
		if (msg != null) {
			i.putExtra("_wxobject_title", msg.title);
			if (msg.mediaObject instanceof WXAppExtendObject)
				i.putExtra("_wxappextendobject_extInfo", ((WXAppExtendObject) msg.mediaObject).extInfo);
		}
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handle(getIntent());
		finish();
	}

	private void handle(Intent i) {
		if (i == null)
			return;
		WXMediaMessage msg = null;
		if (i.hasExtra("_wxobject_title") || i.hasExtra("_wxappextendobject_extInfo")) {
			msg = new WXMediaMessage();
			msg.title = i.getStringExtra("_wxobject_title");
			if (i.hasExtra("_wxappextendobject_extInfo"))
				msg.mediaObject = new WXAppExtendObject(i.getStringExtra("_wxappextendobject_extInfo"));
		}
		switch (i.getIntExtra("_wxapi_command_type", 0)) {
		case COMMAND_GETMESSAGE_FROM_WX:
			onGetMessageFromWXReq(msg);
			break;
		case COMMAND_SHOWMESSAGE_FROM_WX:
			onShowMessageFromWXReq(msg);
			break;
		default:
			break;
		}
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
