/*
 * Handles the reply to a request that ends the order flow. The handler closes the progress dialog
 * first. On status "200" it toasts the data text, pops the application's activity stack back to
 * MainActivity.activeActivity and finishes the search order screen. Any other status toasts the
 * message with the status.
 */
package com.valvadex.CrabPrince.shopping;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.MainActivity;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class SearchOrderFinishHandler extends AsyncHttpResponseHandler {

  final SearchOrderActivity searchOrderActivity;

  SearchOrderFinishHandler(SearchOrderActivity activity) {
    this.searchOrderActivity = activity;
  }

  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    CommonUtils.cancelProgressDialog();
  }

  public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
    CommonUtils.cancelProgressDialog();
    String result = new String(responseString);
    try {
      Gson gson = new Gson();
      JSONObject resultJson = new JSONObject(result);

      String status = resultJson.getString("status");
      String message = "";
      if (resultJson.has("message")) {
        message = resultJson.getString("message");
      }
      if ("200".equals(status)) {
        // Unlike the sibling receipt, refund and share handlers, this one passes the status into
        // the success toast as well.
        LogUtil.showTost(resultJson.getString("data"), status);
        // Which screens get popped depends on MyApplication's stack. finish still closes this
        // activity directly afterwards.
        MyApplication.getInstance().popActivitiesUntil(MainActivity.activeActivity);
        searchOrderActivity.finish();
      } else {
        LogUtil.showTost(message, status);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
