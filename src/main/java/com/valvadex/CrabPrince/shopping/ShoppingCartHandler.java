/*
 * Main-thread handler for the cart screen. On message 1 it recomputes the totals and sets both
 * select-all icons to the selected or unselected drawable, depending on whether every item is
 * selected.
 */
package com.valvadex.CrabPrince.shopping;

import android.os.Handler;
import android.os.Message;

import com.valvadex.CrabPrince.R;

class ShoppingCartHandler extends Handler {
  final ShoppingCartActivity shoppingCartActivity;

  ShoppingCartHandler(ShoppingCartActivity activity) {
    this.shoppingCartActivity = activity;
  }

  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // Any other what value is ignored. Case 1 has no break, but it is the last case, so nothing
    // falls through.
    switch (msg.what) {
      case 1:
        shoppingCartActivity.updateTotals();
        if (shoppingCartActivity.isAllSelected()) {
          shoppingCartActivity.shopSelectAll.setImageResource(R.drawable.select_icon);
          shoppingCartActivity.selectAll.setImageResource(R.drawable.select_icon);
        } else {
          shoppingCartActivity.shopSelectAll.setImageResource(R.drawable.un_select_icon);
          shoppingCartActivity.selectAll.setImageResource(R.drawable.un_select_icon);
        }
    }
  }
}
