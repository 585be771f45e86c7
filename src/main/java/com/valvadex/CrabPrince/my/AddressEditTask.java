/*
 * Sends an edited address to the server in the background and handles the reply on the UI thread.
 * The form string comes ready-made from the constructor and is posted as UTF-8. A JSON reply with
 * status "200" toasts and finishes the owning NewAddressActivity; any other status toasts the
 * server message.
 */
package com.valvadex.CrabPrince.my;

import android.os.AsyncTask;

import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.utils.HttpClientUtils;
import com.valvadex.CrabPrince.utils.LogUtil;

import java.nio.charset.Charset;

import org.json.JSONObject;

class AddressEditTask extends AsyncTask<Void, Void, String> {
    final NewAddressActivity activity;
    private final String params;

    AddressEditTask(NewAddressActivity activity, String params){
        this.activity = activity;
        this.params = params;
    }

    protected String requestAddressEdit(Void... arg0) {
        String url = AppConfig.apiBaseUrl + "user/address-edit";

        return HttpClientUtils.post(url, params, Charset.forName("utf-8"));
    }

    protected void handleAddressEditResult(String result) {
        super.onPostExecute(result);

        try{
            JSONObject jobj = new JSONObject(result);
            String status = "";
            String message = "";
            // An absent status or message stays "", so a reply lacking status is treated as a
            // failure.
            if (jobj.has("status"))
                status = jobj.getString("status");
            if (jobj.has("message"))
                message = jobj.getString("message");
            if ("200".equals(status)){
                LogUtil.showTost("修改成功", status);
                activity.finish();
            } else{
                LogUtil.showTost(message, status);
            }
        }catch (Exception ex){
            // A reply that is not JSON only prints a trace, with no toast, and the activity stays
            // open.
            ex.printStackTrace();
        }

    }

    @Override
    protected String doInBackground(Void... voids) {
        return requestAddressEdit(voids);
    }

    @Override
    protected void onPostExecute(String s) {
        handleAddressEditResult(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
