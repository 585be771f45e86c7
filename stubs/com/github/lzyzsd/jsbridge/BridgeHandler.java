// Replacement for the JsBridge library's com.github.lzyzsd.jsbridge.BridgeHandler: handles a message
// from the page; function answers the page's callback.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
	void handler(String data, CallBackFunction function);
}
