// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: showUser and share answer on the main
// thread (posted), onComplete when a test set an account for this platform, otherwise onCancel.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private static final PlatformDb EMPTY = new PlatformDb(null, null, null, null);
	private final String name;
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	/**
	 * Empty here, so the argument is ignored; in ShareSDK this setting turns single sign-on off
	 * for authorization.
	 */
	public void SSOSetting(boolean disabled) {
	}

	/** Authorized: showUser once succeeded and the account is still there. */
	public boolean isValid() {
		synchronized (ShareSDK.class) {
			return ShareSDK.authorized.contains(name) && ShareSDK.accounts.containsKey(name);
		}
	}

	public PlatformDb getDb() {
		PlatformDb db = isValid() ? ShareSDK.account(name) : null;
		return db != null ? db : EMPTY;
	}

	public void showUser(String account) {
		PlatformDb db = ShareSDK.account(name);
		HashMap<String, Object> res = null;
		if (db != null) {
			synchronized (ShareSDK.class) {
				ShareSDK.authorized.add(name);
			}
			res = new HashMap<String, Object>();
			res.put("nickname", db.getUserName());
			res.put("figureurl", db.getUserIcon());
			res.put("gender", db.getUserGender());
		}
		answer(ACTION_USER_INFOR, res);
	}

	/**
	 * Only records the params and answers; ShareSDK would send the content through the platform.
	 */
	public void share(ShareParams params) {
		ShareSDK.lastShareParams = params;
		ShareSDK.lastSharePlatform = name;
		answer(ACTION_SHARE, ShareSDK.account(name) != null ? new HashMap<String, Object>() : null);
	}

	/**
	 * Never reports onError, unlike ShareSDK, which does when an action fails.
	 */
	private void answer(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		if (l == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (res != null)
					l.onComplete(Platform.this, action, res);
				else
					l.onCancel(Platform.this, action);
			}
		});
	}

	public static class ShareParams {
		public String title, text, imagePath, titleUrl, url;
		public int shareType;
		public Bitmap imageData;
	}
}
