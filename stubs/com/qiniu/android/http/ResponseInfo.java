// Stand-in for Qiniu's ResponseInfo: how the upload went.
package com.qiniu.android.http;

public final class ResponseInfo {
	/** HTTP status, or -1 when the request did not get through */
	public final int statusCode;
	public final String error;

	public ResponseInfo(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}
}
