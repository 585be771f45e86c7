// Stands for Qiniu's obfuscated com.b.a.c.l (UpCompletionHandler).
package com.b.a.c;

import com.b.a.b.m;

import org.json.JSONObject;

public interface l {
	void complete(String key, m info, JSONObject response);
}
