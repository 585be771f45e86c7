// Stands for Qiniu's obfuscated com.b.a.b.m (ResponseInfo): how the upload went.
package com.b.a.b;

public final class m {
	/** HTTP status, or -1 when the request did not get through */
	public final int statusCode;
	public final String error;

	public m(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}
}
