/*
 * After payment, opens SearchOrderActivity for the paid order and closes the payment result
 * screen.
 */
package com.valvadex.CrabPrince.shopping;

import android.content.Intent;
import android.view.View;

class ViewOrderListener implements View.OnClickListener {
	private final PayedActivity payedActivity;

	ViewOrderListener(PayedActivity payedActivity) {
		this.payedActivity = payedActivity;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(payedActivity,
				SearchOrderActivity.class);
		// ORDER_ID carries the order's getId value, the same extra key that OrderItemClickListener
		// uses.
		intent.putExtra("ORDER_ID", payedActivity.shopOrder.getId());
		payedActivity.startActivity(intent);
		payedActivity.finish();
	}
}
