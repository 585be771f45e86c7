/*
 * Handles a click on the goods detail screen: it closes the shared common dialog and opens the
 * shopping cart screen.
 */
package com.valvadex.CrabPrince.shopping;

import android.content.Intent;
import android.view.View;

import com.valvadex.CrabPrince.utils.CommonUtils;

class GoodDetailCartListener implements View.OnClickListener {
  final GoodDetailActivity goodDetailActivity;

  GoodDetailCartListener(GoodDetailActivity activity) {
    this.goodDetailActivity = activity;
  }

  public void onClick(View v) {
    // The shared dialog is closed before the new activity starts.
    CommonUtils.cancelCommDialog();
    Intent intent = new Intent();
    intent.setClass(goodDetailActivity, ShoppingCartActivity.class);
    goodDetailActivity.startActivity(intent);
  }
}
