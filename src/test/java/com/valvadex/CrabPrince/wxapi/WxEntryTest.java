/*
 * Feeds WeChat messages, built by ShareSDK's WechatHandlerActivity, into both WXEntryActivity
 * classes. A get-message command must relaunch SplashActivity, and a show-message command carrying
 * an app-extend object must toast its info. A plain message must show nothing. The latest toast is
 * global state, so it is reset between the two classes.
 */
package com.valvadex.CrabPrince.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.valvadex.CrabPrince.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Messages from WeChat, through ShareSDK's handler, to both WXEntryActivity classes of the manifest. */
@RunWith(RobolectricTestRunner.class)
public class WxEntryTest {
	/**
	 * Builds the intent WeChat would send for the command and message, then creates and sets up
	 * the given entry class with it.
	 */
	static Activity open(Class<? extends WechatHandlerActivity> cls, int command, WXMediaMessage msg) {
		Intent intent = WechatHandlerActivity.intent(RuntimeEnvironment.getApplication(), cls, command, msg);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void messageFromWechatRelaunchesTheAppAndAppExtendShowsItsInfo() {
		// The same checks run for the wxapi class and the one in the app's root package; the
		// assertion message names the class that failed.
		for (Class<? extends WechatHandlerActivity> cls : java.util.Arrays.<Class<? extends WechatHandlerActivity>>asList(
				WXEntryActivity.class, com.valvadex.CrabPrince.WXEntryActivity.class)) {
			Activity get = open(cls, WechatHandlerActivity.COMMAND_GETMESSAGE_FROM_WX, new WXMediaMessage());
			// The get-message command must start SplashActivity, which relaunches the app.
			Intent launch = shadowOf(get).getNextStartedActivity();
			assertEquals(cls.getName(), SplashActivity.class.getName(), launch.getComponent().getClassName());

			open(cls, WechatHandlerActivity.COMMAND_SHOWMESSAGE_FROM_WX, new WXMediaMessage(new WXAppExtendObject("gift:CP9002")));
			assertEquals("gift:CP9002", ShadowToast.getTextOfLatestToast());
			// Without this reset the second class's toast check could pass on the first class's
			// toast.
			ShadowToast.reset();
		}
	}

	@Test
	public void otherMessagesShowNothing() {
		// A message with only a title and no app-extend object must leave no toast.
		WXMediaMessage plain = new WXMediaMessage();
		plain.title = "蟹王子";
		open(WXEntryActivity.class, WechatHandlerActivity.COMMAND_SHOWMESSAGE_FROM_WX, plain);
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
