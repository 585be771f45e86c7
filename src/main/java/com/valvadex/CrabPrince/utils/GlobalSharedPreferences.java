/*
 * Wraps the app's default SharedPreferences. Reads go straight through, while writes go into one
 * editor held from editOpen until editClose.
 */
package com.valvadex.CrabPrince.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 全局配置（应用默认的SharedPreferences）：version、username、password 等。
 * 写入：editOpen() → putString(...) → editClose()。
 */
public class GlobalSharedPreferences {

	private final SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public GlobalSharedPreferences(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void editOpen() {
		editor = prefs.edit();
	}

	public void putString(String key, String value) {
		// Needs editOpen first, since without it editor is null and this throws.
		editor.putString(key, value);
	}

	public void editClose() {
		// commit writes synchronously, and dropping the editor means the next batch needs editOpen
		// again.
		editor.commit();
		editor = null;
	}
}
