/*
 * Toggles the whole cart selection. If every item is selected it deselects them all, otherwise it
 * selects them all. It also sets both select-all icons to match and redraws the list.
 */
package com.valvadex.CrabPrince.shopping;

import android.view.View;

import com.valvadex.CrabPrince.R;

class ShoppingCartSelectAllListener implements View.OnClickListener {
  final ShoppingCartActivity shoppingCartActivity;

  ShoppingCartSelectAllListener(ShoppingCartActivity activity) {
    this.shoppingCartActivity = activity;
  }

  public void onClick(View v) {
    if (shoppingCartActivity.isAllSelected()) {
      shoppingCartActivity.selectAllItems(false);
      shoppingCartActivity.shopSelectAll.setImageResource(R.drawable.un_select_icon);
      shoppingCartActivity.selectAll.setImageResource(R.drawable.un_select_icon);
    } else {
      shoppingCartActivity.selectAllItems(true);
      shoppingCartActivity.shopSelectAll.setImageResource(R.drawable.select_icon);
      shoppingCartActivity.selectAll.setImageResource(R.drawable.select_icon);
    }
    // The adapter is notified after either branch so that its rows redraw with the new selection.
    shoppingCartActivity.adapter.notifyDataSetChanged();
  }
}
