/*
 * Loads the cart contents. The handler closes the progress dialog and, on status "200", parses the
 * data array with Gson into the activity's cartItems. After the status check, every item in
 * cartItems is marked selected and refreshCart redraws the screen. Other statuses toast the
 * message with the status, and exceptions are printed.
 */
package com.valvadex.CrabPrince.shopping;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.entity.Item;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class ShoppingCartLoadHandler extends AsyncHttpResponseHandler {
  final ShoppingCartActivity shoppingCartActivity;

  ShoppingCartLoadHandler(ShoppingCartActivity activity) {
    this.shoppingCartActivity = activity;
  }

  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    CommonUtils.cancelProgressDialog();
  }

  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    CommonUtils.cancelProgressDialog();
    String result = new String(responseBody);
    try {
      Gson gson = new Gson();
      JSONObject resultJson = new JSONObject(result);
      String message = "";
      String status = resultJson.getString("status");
      if (resultJson.has("message")) {
        message = resultJson.getString("message");
      }
      if ("200".equals(status)) {
        JSONArray items = resultJson.getJSONArray("data");
        // The TypeToken subclass keeps the List<Item> generic type that Gson needs. A raw List
        // would give maps instead of Item objects.
        shoppingCartActivity.cartItems =
            gson.fromJson(items.toString(), new ShoppingCartItemListTypeToken(this).getType());
      } else {
        LogUtil.showTost(message, status);
      }
      // This runs for every status, so a non-200 reply re-selects and redraws whatever cartItems
      // already held. A null list throws here and is caught below.
      for (Iterator iterator = shoppingCartActivity.cartItems.iterator(); iterator.hasNext();) {
        Item item = (Item) iterator.next();
        item.setSelect(true);
      }
      shoppingCartActivity.refreshCart();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
