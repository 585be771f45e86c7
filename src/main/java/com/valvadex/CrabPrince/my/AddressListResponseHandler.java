/*
 * Turns the server's reply to an address-list request into the shared address list. Both callbacks
 * close the progress dialog. On success the JSON "status" decides the path: "200" parses the
 * "data" array with Gson into DeliveryAddressActivity.addresses and has the activity refresh its
 * list, and anything else shows the message and code in a toast.
 */
package com.valvadex.CrabPrince.my;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class AddressListResponseHandler extends AsyncHttpResponseHandler {
    final DeliveryAddressActivity activity;

    AddressListResponseHandler(DeliveryAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2,
            Throwable arg3) {
        // On a network failure only the dialog closes; no message is shown and the current list
        // stays as it was.
        CommonUtils.cancelProgressDialog();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
            byte[] responseBody) {
        CommonUtils.cancelProgressDialog();
        String response = new String(responseBody);

        try {
            JSONObject jsonObj = new JSONObject(response);

            Gson gson = new Gson();

            String message = "";
            // getString also turns a numeric status into text, so 200 sent as a number still
            // matches "200" below.
            String code = jsonObj.getString("status");
            if (jsonObj.has("message")) {
                message = jsonObj.getString("message");
            }
            if ("200".equals(jsonObj.getString("status"))) {
                DeliveryAddressActivity.addresses = gson
                        .fromJson(jsonObj.getJSONArray("data")
                                .toString(),
                                new AddressListTypeToken(
                                        this).getType());

                activity.refreshList();

            } else {
                LogUtil.showTost(message, code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
