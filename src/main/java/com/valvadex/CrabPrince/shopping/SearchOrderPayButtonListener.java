/*
 * Passes the clicked TextView's label as the action to the activity's handleOrderAction for its
 * current order, in the same way as the cancel button listener.
 */
package com.valvadex.CrabPrince.shopping;

import android.view.View;
import android.widget.TextView;

class SearchOrderPayButtonListener implements View.OnClickListener {
  final SearchOrderActivity searchOrderActivity;

  SearchOrderPayButtonListener(SearchOrderActivity activity) {
    this.searchOrderActivity = activity;
  }

  public void onClick(View v) {
    // The view must be a TextView or a subclass of it, or this cast throws ClassCastException.
    TextView t = (TextView) v;
    String action = t.getText().toString();
    searchOrderActivity.handleOrderAction(v, searchOrderActivity.order, action);
  }
}
