/*
 * Handles the server reply to a refund request for an order. The progress dialog is closed on both
 * success and failure. On status "200" the handler toasts the server's data text, sets the
 * captured order's status locally and redraws the activity. Any other status toasts the message
 * with the status.
 */
package com.valvadex.CrabPrince.shopping;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class SearchOrderRefundHandler extends AsyncHttpResponseHandler {
  final SearchOrderActivity searchOrderActivity;
  /**
   * This is the order the refund was requested for, captured when the handler is built, so the
   * update lands on that object.
   */
  private final ShopOrder order;

  SearchOrderRefundHandler(SearchOrderActivity activity, ShopOrder order) {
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
        // This is a local status change only, with no reload of the order from the server.
        order.setStatus("退款中");
        searchOrderActivity.refreshViews();
      } else {
        LogUtil.showTost(error, status);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
