/*
 * Runs the network half of WxPayManager.pay(): a progress dialog is shown on the main thread, the
 * sign request is posted from the background thread, and the reply is parsed back on the main
 * thread. An accepted reply stores the order and appid in MyApplication, registers the appid with
 * a new IWXAPI and, when WeChat is installed and supports the API, sends the pay request. Every
 * path ends by closing the dialog.
 */
package com.valvadex.CrabPrince.wxapi;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.HttpClientUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.nio.charset.Charset;

import org.json.JSONObject;

class WxPayRequestTask extends AsyncTask<Void, Void, String> {

    final WxPayManager manager;

    WxPayRequestTask(WxPayManager manager) {
        this.manager = manager;
    }

    /**
     * Posts manager.toJson() as UTF-8 to the server's common/wxpay-sign path; it runs inside
     * doInBackground, so it must not touch views.
     */
    protected String requestSign(Void... params) {
        return HttpClientUtils.post(AppConfig.serverUrl + "common/wxpay-sign", manager.toJson(),
				Charset.forName("utf-8"));
    }

    protected void handleSignResult(String result) {

        try {
            String status = "";
            String message = "";

            // A reply that is not JSON, or an accepted one lacking any key read with getString,
            // throws and ends in the catch below.
            JSONObject jsonObject = new JSONObject(result);
            Log.d("WXPayProcess", "onPostExecute, common/wxpay-sign result = " + jsonObject);
            // A refusal may come without data: then the server's message is shown below.
            JSONObject data = jsonObject.optJSONObject("data");

            if (jsonObject.has("status"))
            	status = jsonObject.getString("status");
            if(jsonObject.has("message"))
            	message = jsonObject.getString("message");
            if ("200".equals(status) && data != null) {
            	// Order and appid are stored before the WeChat checks, so they are kept even when
            	// the payment cannot start; WXPayEntryActivity reads both later.
            	MyApplication.getInstance().setShopOrder(manager.order);
            	MyApplication.getInstance().wxAppId = data.getString("appid");
                // The api is made with a null appid and then registered with the server's appid;
                // it is stored on the manager because sendPayRequest sends through it.
                manager.api = WXAPIFactory.createWXAPI(manager.context, null);
                manager.api.registerApp(data.getString("appid"));
                if (!manager.api.isWXAppInstalled()) {
                    CommonUtils.cancelProgressDialog();
                    Toast.makeText(manager.context, "没有安装微信", Toast.LENGTH_SHORT).show();
                } else if (!manager.api.isWXAppSupportAPI()) {
                    CommonUtils.cancelProgressDialog();
                    Toast.makeText(manager.context, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
                } else {
                    manager.sign.setSign(data.getString("sign"));
                    manager.sign.setTimestamp(data.getString("timestamp"));
                    manager.sign.setNoncestr(data.getString("noncestr"));
                    manager.sign.setPartnerid(data.getString("partnerid"));
      			  	manager.sign.setPrepayid(data.getString("prepayid"));
      			  	manager.sign.setPackageValue(data.getString("package"));
      			  	manager.sign.setAppid(data.getString("appid"));
      			    manager.sendPayRequest(manager.sign);  
                	// The dialog closes only after the request has been handed to WeChat.
                	CommonUtils.cancelProgressDialog();
                }
            } else {
            	CommonUtils.cancelProgressDialog();
                LogUtil.showTost(message, status);
            }
        } catch (Exception ex) {
        	CommonUtils.cancelProgressDialog();
            ex.printStackTrace();
            LogUtil.showTost("数据解析失败", "JSON");
        }
    }

    @Override
    protected void onPreExecute() {
        CommonUtils.showProgressDialog(manager.context, "正在加载...");
    }

    @Override
    protected String doInBackground(Void... params) {
        return requestSign(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleSignResult(result);
    }
}
