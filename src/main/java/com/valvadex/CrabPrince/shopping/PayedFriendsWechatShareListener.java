/*
 * Shares a gift page for the paid order through WeChat and then reports the share to the server in
 * the same click. The gift link is built from the order's trade number. The report is a GET that
 * carries the order id and the activity's shareFlag, issued through HttpUtils.doGet with a loading
 * message and the activity passed as context and callback.
 */
package com.valvadex.CrabPrince.shopping;

import android.view.View;

import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.utils.HttpUtils;
import com.valvadex.CrabPrince.utils.ShareUtils;

class PayedFriendsWechatShareListener implements View.OnClickListener {
  final PayedFriendsActivity payedFriendsActivity;

  PayedFriendsWechatShareListener(PayedFriendsActivity activity) {
    this.payedFriendsActivity = activity;
  }

  public void onClick(View v) {
    ShareUtils.shareWechat(payedFriendsActivity.context,
        "蟹王子礼包",
        "送你一个蟹王子大礼包",
        AppConfig.baseUrl + "gift/index.jsp?id=" + payedFriendsActivity.shopOrder.getTradeNo(),
        payedFriendsActivity);

    // The report is sent as soon as shareWechat returns, with no wait for the share result.
    String callbackUrl = AppConfig.baseUrl + "product-order/show-gift-price";
    String url = callbackUrl + "?orderId=" + payedFriendsActivity.shopOrder.getId()
        + "&status=" + payedFriendsActivity.shareFlag;
    HttpUtils.doGet(payedFriendsActivity, "正在加载...", url, 1, payedFriendsActivity);

  }
}
