/*
 * Holds a raw payment result string; parse must run before getResultStatus, which is null until
 * then.
 */
package com.valvadex.CrabPrince.alipay;

/**
 * 支付宝支付结果：形如 resultStatus={9000};memo={...};result={...}，parse 后取 resultStatus。
 */
class PayResult {
	private final String rawResult;
	private String resultStatus;

	PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	void parse() {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				// Takes the text between the first "={" and the last "}", e.g.
				// "resultStatus={9000}" gives "9000".
				resultStatus = part.substring(part.indexOf("={") + 2, part.lastIndexOf("}"));
			}
		}
	}

	String getResultStatus() {
		return resultStatus;
	}
}
