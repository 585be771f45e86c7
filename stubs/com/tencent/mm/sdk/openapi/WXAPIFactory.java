// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (not rebuilt). WeChat is not
// installed unless a test's own setWXAppInstalled(true) says so. A PayReq sent then "returns from
// WeChat" as WeChat does: it starts <app package>.wxapi.WXPayEntryActivity with the answer in the
// intent, which handleIntent turns into a PayResp. The answer is unpaid (errCode -2, cancelled by
// the user) unless a test's own setPayErrCode(0) pays it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static volatile boolean installed = false, supportApi = true;
	private static volatile int payErrCode = -2;
	/** Test hook: the last request sent to WeChat. */
	public static volatile BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context);
	}

	/** Test hook. */
	public static void setWXAppInstalled(boolean value) {
		installed = value;
	}

	/** Test hook (only counts while installed). */
	public static void setWXAppSupportAPI(boolean value) {
		supportApi = value;
	}

	/** Test hook: errCode of the next pay answers: 0 paid, -1 error, -2 cancelled (default). */
	public static void setPayErrCode(int errCode) {
		payErrCode = errCode;
	}

	/** Test hook: paid (errCode 0) or cancelled (-2). */
	public static void setPaid(boolean paid) {
		payErrCode = paid ? 0 : -2;
	}

	/** Test hook: not installed, API supported, unpaid, nothing sent. */
	public static void reset() {
		installed = false;
		supportApi = true;
		payErrCode = -2;
		lastReq = null;
	}

	private static final class Api implements IWXAPI {
		private final Context context;

		Api(Context context) {
			this.context = context;
		}

		public boolean registerApp(String appId) {
			return installed;
		}

		public boolean isWXAppInstalled() {
			return installed;
		}

		public boolean isWXAppSupportAPI() {
			return installed && supportApi;
		}

		public boolean sendReq(BaseReq req) {
			lastReq = req;
			if (!installed || !(req instanceof PayReq))
				return false;
			Intent i = new Intent();
			i.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("_wxapi_command_type", req.getType());
			i.putExtra("_wxapi_baseresp_errcode", payErrCode);
			context.startActivity(i);
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra("_wxapi_command_type", 0) != 5)
				return false;
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
			handler.onResp(resp);
			return true;
		}
	}
}
