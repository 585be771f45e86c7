// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (not rebuilt): no account exists, so sign-in
// and share report cancelled, unless a test's own call to setAccount gives a platform one.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ShareSDK {
	static final Map<String, PlatformDb> accounts = new HashMap<String, PlatformDb>();
	static final Set<String> authorized = new HashSet<String>();

	/** Test hooks: what the last Platform.share was given, and on which platform. */
	public static volatile Platform.ShareParams lastShareParams;
	public static volatile String lastSharePlatform;

	public static void initSDK(Context context, String appKey) {
	}

	/** QQ, Wechat or WechatMoments; null for any other name. */
	public static Platform getPlatform(Context context, String name) {
		if (QQ.NAME.equals(name))
			return new QQ();
		if (Wechat.NAME.equals(name))
			return new Wechat();
		if (WechatMoments.NAME.equals(name))
			return new WechatMoments();
		return null;
	}

	/** Test hook: the device has this account on the platform (gender "m" or "f"). */
	public static synchronized void setAccount(String platformName, String userId, String userName,
			String userIcon, String userGender) {
		accounts.put(platformName, new PlatformDb(userId, userName, userIcon, userGender));
	}

	/** Test hook: no accounts, nothing authorized, nothing shared. */
	public static synchronized void reset() {
		accounts.clear();
		authorized.clear();
		lastShareParams = null;
		lastSharePlatform = null;
	}

	/** Whether a test set an account on this platform. */
	public static boolean hasAccount(String name) {
		return account(name) != null;
	}

	static synchronized PlatformDb account(String name) {
		return accounts.get(name);
	}
}
