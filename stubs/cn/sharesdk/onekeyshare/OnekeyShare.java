// Stand-in for ShareSDK's one-key share panel cn.sharesdk.onekeyshare.OnekeyShare: show() keeps what
// it was given (lastShown) and toasts the outcome as the panel does: shared when a test set an
// account on any platform, otherwise cancelled.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
	/** Test hook: the last panel shown. */
	public static volatile OnekeyShare lastShown;

	public String title, text, url;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void show(Context context) {
		lastShown = this;
		boolean any = false;
		for (String name : new String[] { QQ.NAME, Wechat.NAME, WechatMoments.NAME })
			any |= ShareSDK.hasAccount(name);
		Toast.makeText(context, any ? "分享成功" : "分享已取消", Toast.LENGTH_SHORT).show();
	}
}
