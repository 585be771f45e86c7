/*
 * Click handler that only dismisses the shared common dialog. The stored activity reference is
 * never read.
 */
package com.valvadex.CrabPrince.shopping;

import android.view.View;

import com.valvadex.CrabPrince.utils.CommonUtils;

class GoodDetailDialogCancelListener implements View.OnClickListener {
  final GoodDetailActivity goodDetailActivity;

  GoodDetailDialogCancelListener(GoodDetailActivity activity) {
    this.goodDetailActivity = activity;
  }

  public void onClick(View v) {
    CommonUtils.cancelCommDialog();
  }
}
