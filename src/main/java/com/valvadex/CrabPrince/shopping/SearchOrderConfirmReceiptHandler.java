/*
 * Handles the server reply to confirming receipt of an order. The progress dialog is closed on
 * both success and failure. On status "200" the handler toasts the server's data text, sets the
 * captured order's status locally and asks the activity to redraw. Any other status toasts the
 * message with the status. JSON errors are printed.
 */
package com.valvadex.CrabPrince.shopping;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class SearchOrderConfirmReceiptHandler extends AsyncHttpResponseHandler {
  final SearchOrderActivity searchOrderActivity;
  /**
   * This is the order the request was made for, fixed when the handler is created, so the status
   * update targets that object.
   */
  private final ShopOrder order;

  SearchOrderConfirmReceiptHandler(SearchOrderActivity activity, ShopOrder order) {
    this.searchOrderActivity = activity;
    this.order = order;
  }

  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    CommonUtils.cancelProgressDialog();
  }

  public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
    CommonUtils.cancelProgressDialog();
    String result = new String(responseString);
    try {
      JSONObject resultJson = new JSONObject(result);
      Gson gson = new Gson();
      String status = resultJson.getString("status");
      String error = "";
      if (resultJson.has("message")) {
        error = resultJson.getString("message");
      }
      if ("200".equals(resultJson.getString("status"))) {
        LogUtil.showTost(resultJson.getString("data"), "");
        // The status is changed only locally, with no refetch, and refreshViews shows the new
        // status straight away.
        order.setStatus("已收货");
        searchOrderActivity.refreshViews();
      } else {
        LogUtil.showTost(error, status);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
