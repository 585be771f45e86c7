/*
 * Converts millisecond timestamps and Date values to and from text in the device's default time
 * zone, building a new SimpleDateFormat on every call so that no formatter is shared between
 * threads.
 */
package com.valvadex.CrabPrince.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，时间戳单位为毫秒。
 */
public class DateUtil {

	private static final String FULL = "yyyy-MM-dd HH:mm:ss";

	/** 时间戳 → "yyyy-MM-dd HH:mm:ss" */
	public static String timestampt2Date(long time) {
		return date2Str(new Date(time), FULL);
	}

	/** "yyyy-MM-dd HH:mm:ss" → Date，无法解析时为null */
	public static Date str2Date(String str) {
		try {
			// Text whose start does not match the full pattern yields null instead of an
			// exception.
			return new SimpleDateFormat(FULL, Locale.CHINA).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String date2Str(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** 时间戳 → "MM-dd" */
	public static String getDay(long time) {
		return date2Str(new Date(time), "MM-dd");
	}

	/** 时间戳 → "yyyy-MM-dd HH:mm" */
	public static String convertLongToString(Long time) {
		// A null Long throws NullPointerException when it is unboxed.
		return date2Str(new Date(time.longValue()), "yyyy-MM-dd HH:mm");
	}
}
