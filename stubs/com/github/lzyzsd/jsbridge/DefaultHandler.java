// Replacement for the JsBridge library's com.github.lzyzsd.jsbridge.DefaultHandler: takes page
// messages sent without a handler name and answers them with a fixed text.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
	@Override
	public void handler(String data, CallBackFunction function) {
		if (function != null)
			function.onCallBack("DefaultHandler response data");
	}
}
