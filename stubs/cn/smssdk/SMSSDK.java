// Stand-in for Mob SMSSDK's cn.smssdk.SMSSDK (not rebuilt): getVerificationCode makes a 4-digit code
// and keeps it as the SMS would bring it (lastCode, codeFor); submitVerificationCode compares it and
// tells every registered EventHandler, on the calling thread: RESULT_COMPLETE with a HashMap
// {phone, country}, or RESULT_ERROR with a Throwable.
package cn.smssdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	/** Test hook: the last code sent, as the SMS shows it. */
	public static volatile String lastCode;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();

	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static synchronized void unregisterAllEventHandler() {
		handlers.clear();
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		synchronized (SMSSDK.class) {
			codes.put(country + " " + phone, code);
		}
		lastCode = code;
		tell(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
	}

	/** A code is good once, for the phone it was sent to. */
	public static void submitVerificationCode(String country, String phone, String code) {
		String key = country + " " + phone;
		boolean ok;
		synchronized (SMSSDK.class) {
			ok = code != null && code.equals(codes.get(key));
			if (ok)
				codes.remove(key);
		}
		if (ok) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("phone", phone);
			data.put("country", country);
			tell(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
		} else {
			tell(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("{\"status\":468,\"detail\":\"验证码错误\"}"));
		}
	}

	/** Test hook: the code waiting for this phone, or null. */
	public static synchronized String codeFor(String country, String phone) {
		return codes.get(country + " " + phone);
	}

	/** Test hook: no handlers, no codes. */
	public static synchronized void reset() {
		handlers.clear();
		codes.clear();
		lastCode = null;
	}

	private static void tell(int event, int result, Object data) {
		List<EventHandler> now;
		synchronized (SMSSDK.class) {
			now = new ArrayList<EventHandler>(handlers);
		}
		for (EventHandler h : now)
			h.afterEvent(event, result, data);
	}
}
