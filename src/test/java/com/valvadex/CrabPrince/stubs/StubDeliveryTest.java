package com.valvadex.CrabPrince.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.valvadex.CrabPrince.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** Delivery branches of the EventBus and JsBridge replacements that the screens' job tests do not take. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubDeliveryTest {

	public static class Receiver {
		String text;
		Integer number;
		Thread thread;

		@Subscriber(tag = "t")
		private void onText(String s) {
			text = s;
			thread = Thread.currentThread();
		}

		@Subscriber(tag = "t")
		void onNumber(Integer i) {
			number = i;
		}
	}

	@Test
	public void eventPostedOffMainThreadReachesOnlyItsTagAndTypeOnMainThread() throws Exception {
		Receiver r = new Receiver();
		EventBus.getDefault().register(r);
		try {
			EventBus.getDefault().post("other tag", "u");
			Thread t = new Thread(() -> EventBus.getDefault().post("hello", "t"));
			t.start();
			t.join();
			assertNull(r.text);
			TestSupport.waitUntil("event delivered", () -> r.text != null);
			assertEquals("hello", r.text);
			assertEquals(Looper.getMainLooper().getThread(), r.thread);
			assertNull(r.number);
		} finally {
			EventBus.getDefault().unregister(r);
		}
		EventBus.getDefault().post("late", "t");
		assertEquals("hello", r.text);
	}

	@Test
	public void pageMessagesReachNamedOrDefaultHandlerAndAnswerTheirCallback() {
		BridgeWebView web = new BridgeWebView(RuntimeEnvironment.getApplication());
		ShadowWebView shadow = shadowOf(web);
		shadow.getWebViewClient().onPageFinished(web, "file:///index.html");
		assertTrue(shadow.getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge = {"));

		String[] got = new String[1];
		web.registerHandler("gotoNews", new BridgeHandler() {
			public void handler(String data, CallBackFunction function) {
				got[0] = data;
				function.onCallBack("opened");
			}
		});
		web.setDefaultHandler(new DefaultHandler());
		BridgeWebView.PageMessages page = (BridgeWebView.PageMessages) shadow
				.getJavascriptInterface(BridgeWebView.JS_INTERFACE);

		page.send("{\"handlerName\":\"gotoNews\",\"data\":{\"id\":\"7\"},\"callbackId\":\"cb_1\"}");
		assertEquals("{\"id\":\"7\"}", got[0]);
		assertTrue(shadow.getLastEvaluatedJavascript().contains("\\\"responseId\\\":\\\"cb_1\\\""));
		assertTrue(shadow.getLastEvaluatedJavascript().contains("opened"));

		page.send("{\"data\":\"x\",\"callbackId\":\"cb_2\"}");
		assertTrue(shadow.getLastEvaluatedJavascript().contains("DefaultHandler response data"));

		page.send("{\"handlerName\":\"nobody\",\"data\":\"y\",\"callbackId\":\"cb_3\"}");
		assertTrue(shadow.getLastEvaluatedJavascript().contains("cb_2"));
	}
}
