/*
 * Posts the PayRequestBuilder JSON to the server's wxpay-sign path in the background and, on the
 * main thread, keeps the order and returned appid in MyApplication. Unlike WxPayRequestTask it
 * never creates an IWXAPI or sends a pay request; a refused or unreadable reply only shows a
 * message.
 */
package com.valvadex.CrabPrince.wxapi;

import android.os.AsyncTask;
import android.util.Log;

import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.HttpClientUtils;
import com.valvadex.CrabPrince.utils.LogUtil;

import java.nio.charset.Charset;

import org.json.JSONObject;

class WxPaySignTask extends AsyncTask<Void, Void, String> {

    final PayRequestBuilder builder;

    WxPaySignTask(PayRequestBuilder builder) {
        this.builder = builder;
    }

    protected String requestSign(Void... params) {
        return HttpClientUtils.post(AppConfig.serverUrl + "common/wxpay-sign", builder.toJson(),
                Charset.forName("utf-8"));
    }

    protected void handleSignResult(String result) {
        // Closing the dialog first means every later path, the catch included, leaves it closed.
        CommonUtils.cancelProgressDialog();
        try {
            String status = "";
            String message = "";

            JSONObject jsonObject = new JSONObject(result);
            Log.d("WXPayProcess", "onPostExecute, common/wxpay-sign result = " + jsonObject);
            // A refusal may come without data: then the server's message is shown below.
            JSONObject data = jsonObject.optJSONObject("data");

            if (jsonObject.has("status"))
                status = jsonObject.getString("status");
            if (jsonObject.has("message"))
                message = jsonObject.getString("message");
            // Both conditions are needed: status must be the string "200" and data must be an
            // object; an accepted reply without appid throws from getString into the catch.
            if ("200".equals(status) && data != null) {
                MyApplication.getInstance().setShopOrder(builder.order);
                MyApplication.getInstance().wxAppId = data.getString("appid");
            } else {
                LogUtil.showTost(message, status);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.showTost("数据解析失败", "JSON");
        }
    }

    @Override
    protected void onPreExecute() {
        CommonUtils.showProgressDialog(builder.context, "正在加载...");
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
