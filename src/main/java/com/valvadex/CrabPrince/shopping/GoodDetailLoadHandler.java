/*
 * Handles the goods detail HTTP response. It parses the JSON envelope and, when the status is
 * "200", stores the HTML detail string on the activity. It then prepends a style rule that makes
 * images full width and renders the result in the activity's description WebView. A failed request
 * does nothing, and parse errors are only printed.
 */
package com.valvadex.CrabPrince.shopping;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class GoodDetailLoadHandler extends AsyncHttpResponseHandler {
  final GoodDetailActivity goodDetailActivity;

  GoodDetailLoadHandler(GoodDetailActivity activity) {
    this.goodDetailActivity = activity;
  }

  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {}

  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    String result = new String(responseBody);
    try {
      Gson gson = new Gson();
      JSONObject detailJson = new JSONObject(result);
      String status = detailJson.getString("status");
      String message = "";
      if (detailJson.has("message")) {
        message = detailJson.getString("message");
      }
      // The status is compared as a string. Any other value shows the message, or an empty string
      // when the message is absent, in a toast along with the status.
      if ("200".equals(status)) {
        JSONObject data = detailJson.getJSONObject("data");
        goodDetailActivity.productDetail = data.getString("detail");
      } else {
        LogUtil.showTost(message, status);
      }
      // This runs after both branches. A non-200 reply therefore still reloads the WebView with
      // whatever productDetail already held, with the style rule prepended.
      goodDetailActivity.productDetail =
          "<style type=\"text/css\">img{width:100% !important;}</style>"
              + goodDetailActivity.productDetail;
      // Loaded as text in utf-8, so "%" and "#" in the HTML are not read as URL escapes.
      goodDetailActivity.descWebView.loadDataWithBaseURL(null, goodDetailActivity.productDetail,
          "text/html", "utf-8", null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
