/*
 * Adapter click callback that asks the cart activity to remove the item at the clicked position.
 */
package com.valvadex.CrabPrince.shopping;

import android.view.View;

import com.valvadex.CrabPrince.adapter.OnItemClickListener;

class ShoppingCartItemClickListener implements OnItemClickListener {
  final ShoppingCartActivity shoppingCartActivity;

  ShoppingCartItemClickListener(ShoppingCartActivity activity) {
    this.shoppingCartActivity = activity;
  }

  @Override
  public void onItemClick(View v, int pos) {
    // pos must be a valid index into the adapter's current list, or get throws
    // IndexOutOfBoundsException.
    shoppingCartActivity.removeItem(shoppingCartActivity.adapter.getItems().get(pos));
  }
}
