// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport: no crash upload here.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
	public static void initCrashReport(Context context, String appId, boolean debug) {
	}
}
