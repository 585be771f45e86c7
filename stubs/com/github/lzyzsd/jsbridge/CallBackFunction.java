// Replacement for the JsBridge library's com.github.lzyzsd.jsbridge.CallBackFunction: the answer to
// the page's callback.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
	void onCallBack(String data);
}
