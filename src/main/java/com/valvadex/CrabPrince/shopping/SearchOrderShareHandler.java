/*
 * Handles the server reply after an order is shared. The progress dialog is closed either way. On
 * status "200" the handler toasts the data text and marks the captured order's status locally. It
 * then redraws the activity and opens the paid friends screen with that order. Any other status
 * toasts the message and status, and exceptions are printed.
 */
package com.valvadex.CrabPrince.shopping;

import android.content.Intent;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class SearchOrderShareHandler extends AsyncHttpResponseHandler {
  final SearchOrderActivity searchOrderActivity;
  /**
   * This is the order the share request was made for, and it is passed on to the next screen.
   */
  private final ShopOrder order;

  SearchOrderShareHandler(SearchOrderActivity activity, ShopOrder order) {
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
        order.setStatus("已分享");
        searchOrderActivity.refreshViews();

        // The screen is started from the activity's stored context. putExtra accepting a ShopOrder
        // means ShopOrder must be Serializable or Parcelable.
        Intent intent = new Intent();
        intent.setClass(searchOrderActivity.context, PayedFriendsActivity.class);
        intent.putExtra("SHOP_ORDER", order);
        searchOrderActivity.context.startActivity(intent);
      } else {
        LogUtil.showTost(error, status);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
