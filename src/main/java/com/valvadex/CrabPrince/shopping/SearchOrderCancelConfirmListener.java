package com.valvadex.CrabPrince.shopping;

import android.view.View;

import com.valvadex.CrabPrince.utils.CommonUtils;

class SearchOrderCancelConfirmListener implements View.OnClickListener {
  final SearchOrderActivity searchOrderActivity;

  SearchOrderCancelConfirmListener(SearchOrderActivity activity) {
    this.searchOrderActivity = activity;
  }

  /**
   * Dismisses the shared dialog first, then cancels the order by the activity's orderId.
   */
  public void onClick(View v) {
    CommonUtils.cancelCommDialog();
    searchOrderActivity.cancelOrder(searchOrderActivity.orderId);
  }
}
