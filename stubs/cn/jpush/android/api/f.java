// Stand-in for JPush's obfuscated cn.jpush.android.api.f (TagAliasCallback): the result of setting
// an alias or tags (code 0 = done).
package cn.jpush.android.api;

import java.util.Set;

public interface f {
	void a(int code, String alias, Set<String> tags);
}
