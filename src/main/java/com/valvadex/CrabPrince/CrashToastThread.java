package com.valvadex.CrabPrince;

import android.os.Looper;
import android.widget.Toast;

/**
 * Tells the user about the crash while CrashHandler writes its log: a Toast needs a Looper, which
 * the crashing thread may not have, so it is shown from this thread.
 */
class CrashToastThread extends Thread {
	final CrashHandler handler;

	CrashToastThread(CrashHandler handler) {
		this.handler = handler;
		setDaemon(true);
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(handler.context, "很抱歉，程序出现异常，即将退出", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
