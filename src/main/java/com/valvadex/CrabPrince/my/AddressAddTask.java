/*
 * Submits a new address to the server and reacts to the reply on the UI thread. doInBackground
 * posts the form string given to the constructor. onPostExecute then hands the reply to
 * handleAddressAddResult, which closes the progress dialog and reads status and message from the
 * JSON. On status "200" it toasts and finishes the owning NewAddressActivity; otherwise it shows
 * the server's message.
 */
package com.valvadex.CrabPrince.my;

import android.os.AsyncTask;

import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.HttpClientUtils;
import com.valvadex.CrabPrince.utils.LogUtil;

import java.nio.charset.Charset;

import org.json.JSONObject;

class AddressAddTask extends AsyncTask<Void, Void, String> {
    final NewAddressActivity activity;
    private final String params;

    AddressAddTask(NewAddressActivity activity, String params){
        this.activity = activity;
        this.params = params;
    }

    protected String requestAddressAdd(Void... arg0) {
        String url = AppConfig.apiBaseUrl + "user/address-add";

        return HttpClientUtils.post(url, params, Charset.forName("utf-8"));
    }

    protected void handleAddressAddResult(String result) {

        // Cancelled first so the dialog closes whatever the reply holds, even when parsing fails
        // below.
        CommonUtils.cancelProgressDialog();
        super.onPostExecute(result);

        try{
            JSONObject jobj = new JSONObject(result);
            String status = "";
            String message = "";
            // A missing key leaves "", so a reply without status takes the failure branch.
            if (jobj.has("status"))
                status = jobj.getString("status");
            if (jobj.has("message"))
                message = jobj.getString("message");
            if ("200".equals(status)){
                LogUtil.showTost("添加成功", status);
                activity.finish();
            } else{
                LogUtil.showTost(message, status);
            }
        }catch (Exception ex){
            // A reply that is not JSON ends here, with a parse-failure toast and the activity left
            // open.
            ex.printStackTrace();
            LogUtil.showTost("数据解析失败", "JSON");
        }

    }

    @Override
    protected String doInBackground(Void... voids) {
        return requestAddressAdd(voids);
    }

    @Override
    protected void onPostExecute(String s) {
        handleAddressAddResult(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
