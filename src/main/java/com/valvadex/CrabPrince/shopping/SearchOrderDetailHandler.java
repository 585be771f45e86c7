/*
 * Loads an order's details. The handler closes the progress dialog and, on status "200", turns the
 * data string into a ShopOrder with Gson. It then replaces the activity's order and redraws the
 * screen. Any other status toasts the message and status, and JSON errors are printed.
 */
package com.valvadex.CrabPrince.shopping;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class SearchOrderDetailHandler extends AsyncHttpResponseHandler {
  final SearchOrderActivity searchOrderActivity;

  SearchOrderDetailHandler(SearchOrderActivity activity) {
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
        String data = resultJson.getString("data");
        // The data field is read with getString, so an object value arrives as its JSON text and
        // Gson parses that text back into a ShopOrder.
        searchOrderActivity.order = gson.fromJson(data, ShopOrder.class);
        // The order is assigned before refreshViews so that the redraw reads the new object.
        searchOrderActivity.refreshViews();

      } else {
        LogUtil.showTost(message, status);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
