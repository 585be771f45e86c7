// Stand-in for JPush's JPushInterface: no push service here, so
// setDebugMode/init/onResume/onPause do nothing, and setAlias answers done at once.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		if (callback != null)
			callback.gotResult(0, alias, null);
	}
}
