package com.valvadex.CrabPrince.login;

import android.os.AsyncTask;

import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.HttpClientUtils;
import com.valvadex.CrabPrince.utils.HttpUtils;
import com.valvadex.CrabPrince.utils.LogUtil;

import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * 提交用户信息，保存返回的token并重新加载用户详情
 */
class UserInfoUploadTask extends AsyncTask<Void, Void, String> {

    /**
     * Kept so handleResponse can store the token on its application and pass it to the details
     * reload.
     */
    final LoginActivity activity;

    private final String postBody;

    UserInfoUploadTask(LoginActivity loginActivity,  String postBody) {
        activity = loginActivity;

        this.postBody = postBody;
    }

    protected String postUserEdit(Void... v) {
        return HttpClientUtils.post(AppConfig.baseUrl + "user/edit", postBody, Charset.forName("utf-8"));
    }

    /**
     * Runs on the UI thread with the POST body. A body that is not a JSON object throws before the
     * details reload, so the stack trace is printed and a toast shown.
     */
    protected void handleResponse(String jsonData) {
        super.onPostExecute(jsonData);

        try {

            JSONObject userJo = new JSONObject(jsonData);

            //结果状态
            String statusCode = "";
            String token = "";

            if (userJo.has("status")) {
                statusCode = userJo.getString("status");
            }
            if (userJo.has("message")) {
                userJo.getString("message");
            }

            //toKen
            if (userJo.has("data")) {
                token = userJo.getString("data");//将token存入对象
            }

            //请求成功
            if ("200".equals(statusCode)) {

                // Only status "200" with a non-empty data field replaces the stored token and the
                // AccessToken header. Otherwise the previous token stays in use.
                if (CommonUtils.notEmpty(token)) {
                    //使用全局变量保存登录信息
                    this.activity.application.accessToken = token;

                    //给apache客户端添加Token信息
                    MyApplication.httpClient.addHeader("AccessToken", token);
                }
            }


            // Runs whatever the status was, so user details are reloaded even after a failed edit.
            HttpUtils.doGet(this.activity, "加载数据...", AppConfig.baseUrl + "user/details", 5, this.activity);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.showTost("数据解析失败", "JSON");
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        // The POST runs here, off the main thread.
        return postUserEdit(voids);
    }

    @Override
    protected void onPostExecute(String jsonData) {
        handleResponse(jsonData);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
