/*
 * Click handler that only dismisses the shared common dialog and leaves the order untouched.
 */
package com.valvadex.CrabPrince.shopping;

import android.view.View;

import com.valvadex.CrabPrince.utils.CommonUtils;

class SearchOrderCancelDialogListener implements View.OnClickListener {
  final SearchOrderActivity searchOrderActivity;

  SearchOrderCancelDialogListener(SearchOrderActivity activity) {
    this.searchOrderActivity = activity;
  }

  public void onClick(View v) {
    CommonUtils.cancelCommDialog();
  }
}
