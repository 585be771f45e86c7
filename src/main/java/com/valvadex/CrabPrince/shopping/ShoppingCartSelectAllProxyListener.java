/*
 * Forwards a click to shopSelectAll through performClick, so this control reuses that button's own
 * click listener and state.
 */
package com.valvadex.CrabPrince.shopping;

import android.view.View;

class ShoppingCartSelectAllProxyListener implements View.OnClickListener {
  final ShoppingCartActivity shoppingCartActivity;

  ShoppingCartSelectAllProxyListener(ShoppingCartActivity activity) {
    this.shoppingCartActivity = activity;
  }

  public void onClick(View v) {
    shoppingCartActivity.shopSelectAll.performClick();
  }
}
