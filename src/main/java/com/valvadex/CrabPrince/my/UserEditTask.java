/*
 * Posts the user's profile changes to user/edit in the background. On the UI thread it reads
 * status, message and data from the JSON reply and toasts either success or the server message.
 * Unlike the address tasks, it never finishes the activity, so MyInfoActivity stays open after
 * saving.
 */
package com.valvadex.CrabPrince.my;

import android.os.AsyncTask;

import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.HttpClientUtils;
import com.valvadex.CrabPrince.utils.LogUtil;

import java.nio.charset.Charset;

import org.json.JSONObject;

class UserEditTask extends AsyncTask<Void, Void, String> {

    final MyInfoActivity activity;
    private final String params;

    UserEditTask(MyInfoActivity activity, String params){
        this.activity = activity;
        this.params = params;
    }

    protected String requestUserEdit(Void... arg0) {
        String url = AppConfig.apiBaseUrl + "user/edit";

        return HttpClientUtils.post(url, params, Charset.forName("utf-8"));
    }


    protected void handleUserEditResult(String result) {
        super.onPostExecute(result);

        try{
            JSONObject jobj = new JSONObject(result);
            String status = "";
            String message = "";
            String data = "";
            // Each key is optional; a missing status stays "" and counts as failure.
            if (jobj.has("status"))
                status = jobj.getString("status");
            if (jobj.has("message"))
                message = jobj.getString("message");
            if (jobj.has("data")) {
                data = jobj.getString("data");
            }
            if ("200".equals(status)){
                LogUtil.showTost("修改成功", status);
                CommonUtils.notEmpty(data);
            } else{
                LogUtil.showTost(message, status);
            }
        }catch (Exception ex){
            // A reply that is not JSON only prints a trace, with no toast shown.
            ex.printStackTrace();
        }

    }

    @Override
    protected String doInBackground(Void... voids) {
        return requestUserEdit(voids);
    }

    @Override
    protected void onPostExecute(String s) {
        handleUserEditResult(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
