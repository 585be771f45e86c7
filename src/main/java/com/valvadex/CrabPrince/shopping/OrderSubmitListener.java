/*
 * Submit button on the order confirmation screen; it hands off straight to the activity's
 * submitOrder.
 */
package com.valvadex.CrabPrince.shopping;

import android.view.View;

class OrderSubmitListener implements View.OnClickListener {
	final OrderConfirmActivity activity;

	OrderSubmitListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.submitOrder();
	}
}
