// Stand-in for JPush's obfuscated cn.jpush.android.api.d (JPushInterface): no push service here, so
// setDebugMode/init/onResume/onPause do nothing, and setAlias answers done at once.
package cn.jpush.android.api;

import android.content.Context;

public class d {
	/** setDebugMode */
	public static void a(boolean debug) {
	}

	/** init */
	public static void a(Context context) {
	}

	/** onResume */
	public static void b(Context context) {
	}

	/** onPause */
	public static void c(Context context) {
	}

	/** setAlias */
	public static void a(Context context, String alias, f callback) {
		if (callback != null)
			callback.a(0, alias, null);
	}
}
