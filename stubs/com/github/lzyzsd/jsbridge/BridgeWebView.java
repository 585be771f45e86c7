// Small working replacement for the JsBridge library's com.github.lzyzsd.jsbridge.BridgeWebView (not
// served by any registry). When a page finishes loading it runs the raw script
// webviewjavascriptbridge (R.raw, the library's resource), which gives the page
// WebViewJavascriptBridge.callHandler(name, data, callback) / send(data, callback). The script
// hands each message, as JSON {handlerName, data, callbackId}, to the @JavascriptInterface object
// added under JS_INTERFACE; on the main thread it reaches the handler registered under that name
// (no name: the default handler), and the handler's answer goes back to the page's callback.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeWebView extends WebView {
	/** Name of the page's way in (window.WebViewJavascriptBridgeNative.send(json)). */
	public static final String JS_INTERFACE = "WebViewJavascriptBridgeNative";

	private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
	private BridgeHandler defaultHandler = new DefaultHandler();

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new PageMessages(this), JS_INTERFACE);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				evaluateJavascript(bridgeScript(), null);
			}
		});
	}

	public void registerHandler(String handlerName, BridgeHandler handler) {
		if (handler != null)
			handlers.put(handlerName, handler);
	}

	public void setDefaultHandler(BridgeHandler handler) {
		defaultHandler = handler;
	}

	private String bridgeScript() {
		try {
			InputStream in = getResources().openRawResource(R.raw.webviewjavascriptbridge);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int r; (r = in.read(b)) != -1;)
				buf.write(b, 0, r);
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			Log.e("BridgeWebView", "no bridge script", e);
			return "";
		}
	}

	/** A page message {handlerName, data, callbackId}, on the main thread. */
	void dispatch(String messageJson) {
		try {
			JSONObject m = new JSONObject(messageJson);
			String name = m.isNull("handlerName") ? "" : m.getString("handlerName");
			String data = m.isNull("data") ? null : m.getString("data");
			final String callbackId = m.isNull("callbackId") ? null : m.getString("callbackId");
			BridgeHandler h = name.length() == 0 ? defaultHandler : handlers.get(name);
			if (h == null)
				return;
			h.handler(data, new CallBackFunction() {
				public void onCallBack(String responseData) {
					if (callbackId == null)
						return;
					try {
						JSONObject r = new JSONObject();
						r.put("responseId", callbackId);
						r.put("responseData", responseData);
						evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative("
								+ JSONObject.quote(r.toString()) + ");", null);
					} catch (Exception e) {
						Log.e("BridgeWebView", "answer not sent", e);
					}
				}
			});
		} catch (Exception e) {
			Log.e("BridgeWebView", "bad page message " + messageJson, e);
		}
	}

	/**
	 * What the script calls. Also the way for a test to deliver a page message as the script does:
	 * ((BridgeWebView.PageMessages) shadowOf(webView).getJavascriptInterface(JS_INTERFACE)).send(json).
	 */
	public static class PageMessages {
		private final BridgeWebView view;
		private final Handler main = new Handler(Looper.getMainLooper());

		PageMessages(BridgeWebView view) {
			this.view = view;
		}

		@JavascriptInterface
		public void send(final String messageJson) {
			if (Looper.myLooper() == Looper.getMainLooper())
				view.dispatch(messageJson);
			else
				main.post(new Runnable() {
					public void run() {
						view.dispatch(messageJson);
					}
				});
		}
	}
}
