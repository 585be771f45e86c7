/*
 * Handles the reply to an address delete sent through the async HTTP library. A JSON body with
 * status "200" is confirmed by a toast and finishes NewAddressActivity; any other status shows the
 * server message.
 */
package com.valvadex.CrabPrince.my;

import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class AddressDeleteResponseHandler extends AsyncHttpResponseHandler {

    final NewAddressActivity activity;

    AddressDeleteResponseHandler(NewAddressActivity activity){
        this.activity = activity;
    }

    /**
     * A failed request shows no toast and leaves the activity open.
     */
    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                          Throwable arg3) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Decoded with the platform default charset.
        String jsonstr = new String(responseBody);
        try {
            JSONObject jobj = new JSONObject(jsonstr);
            // Unlike message, status is required; if it is absent getString throws and the catch
            // below only prints the trace.
            String status = jobj.getString("status");

            String message = "";

            if (jobj.has("message"))
                message = jobj.getString("message");

            if ("200".equals(status)){
                LogUtil.showTost("删除成功", status);
                activity.finish();
            }  else{
                LogUtil.showTost(message, status);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
