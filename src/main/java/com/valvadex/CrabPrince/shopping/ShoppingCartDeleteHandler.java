/*
 * Handles the reply to deleting one cart item. The progress dialog is closed either way. On status
 * "200" the handler removes the captured item from the adapter's list and redraws the list. It
 * also sends message 1 to the activity's handler so that totals and select-all icons are
 * recomputed. Any other status toasts the server message.
 */
package com.valvadex.CrabPrince.shopping;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.entity.Item;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class ShoppingCartDeleteHandler extends AsyncHttpResponseHandler {
  final ShoppingCartActivity shoppingCartActivity;
  /**
   * This is the item whose deletion was requested. It is removed from the list only after the
   * server confirms.
   */
  private final Item item;

  ShoppingCartDeleteHandler(ShoppingCartActivity activity, Item item) {
    this.shoppingCartActivity = activity;
    this.item = item;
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
        // remove(Object) matches by Item.equals, which is identity unless Item overrides it, and
        // it removes only the first match.
        shoppingCartActivity.adapter.getItems().remove(item);
        shoppingCartActivity.adapter.notifyDataSetChanged();
        // Message 1 is the only what value that ShoppingCartHandler acts on. It runs after the
        // list change, so the totals reflect the removal.
        shoppingCartActivity.handler.sendEmptyMessage(1);
        LogUtil.showTost( "删除成功", "");
      } else {
        LogUtil.showTost(message, status);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
