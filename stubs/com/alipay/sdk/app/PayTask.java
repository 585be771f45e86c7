// Stand-in for Alipay's PayTask (not rebuilt). pay answers unpaid
// (resultStatus 6001, cancelled by the user) unless a test's own setPaid(true) or setResultStatus
// says otherwise; checkAccountIfExist answers false unless a test's setAccountExists(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile String resultStatus = "6001";
	private static volatile boolean accountExists = false;
	/** Test hook: the signed order string last given to pay. */
	public static volatile String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	/** Blocks like the real pay and returns "resultStatus={..};memo={..};result={..}". */
	public String pay(String orderInfo) {
		lastOrderInfo = orderInfo;
		String status = resultStatus;
		String memo = "6001".equals(status) ? "操作已经取消。" : "";
		String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}

	public boolean checkAccountIfExist() {
		return accountExists;
	}

	/** Test hook: 9000 paid or 6001 cancelled. */
	public static void setPaid(boolean paid) {
		resultStatus = paid ? "9000" : "6001";
	}

	/** Test hook: any resultStatus, e.g. 8000 (being confirmed) or 4000 (failed). */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	/** Test hook. */
	public static void setAccountExists(boolean exists) {
		accountExists = exists;
	}

	/** Test hook: unpaid, no account, nothing paid. */
	public static void reset() {
		resultStatus = "6001";
		accountExists = false;
		lastOrderInfo = null;
	}
}
