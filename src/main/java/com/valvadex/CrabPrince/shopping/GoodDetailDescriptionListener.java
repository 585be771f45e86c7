/*
 * Opens the description screen from the goods detail screen and passes it the activity's current
 * productDetail HTML under the "data" extra.
 */
package com.valvadex.CrabPrince.shopping;

import android.content.Intent;
import android.view.View;

class GoodDetailDescriptionListener implements View.OnClickListener {
  final GoodDetailActivity goodDetailActivity;

  GoodDetailDescriptionListener(GoodDetailActivity activity) {
    this.goodDetailActivity = activity;
  }

  public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(goodDetailActivity, DetailDesriptionActivity.class);
    // Sends whatever productDetail holds at click time. A click before GoodDetailLoadHandler has
    // stored the HTML passes the earlier value.
    intent.putExtra("data", goodDetailActivity.productDetail);
    goodDetailActivity.startActivity(intent);
  }
}
