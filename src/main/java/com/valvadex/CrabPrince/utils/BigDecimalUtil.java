/*
 * Adds, subtracts and multiplies doubles through BigDecimal.valueOf, which starts from each
 * double's shortest decimal text, so add(0.1, 0.2) gives "0.30" and format(2.675) rounds half-up
 * to "2.68".
 */
package com.valvadex.CrabPrince.utils;

import java.math.BigDecimal;

/**
 * 金额运算（避免double误差），结果保留两位小数。
 */
public class BigDecimalUtil {

	public static String add(double a, double b) {
		return format(BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)));
	}

	public static String sub(double a, double b) {
		return format(BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)));
	}

	public static String mul(double a, double b) {
		return format(BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)));
	}

	public static String format(double a) {
		return format(BigDecimal.valueOf(a));
	}

	/**
	 * Rounding happens once, on the final sum, difference or product, and never on the inputs.
	 */
	private static String format(BigDecimal value) {
		return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
