/*
 * Opens InvoiceActivity for a result with request code 1001, which is distinct from the address
 * picker's 1000, so the confirmation activity can tell the two replies apart.
 */
package com.valvadex.CrabPrince.shopping;

import android.content.Intent;
import android.view.View;

/**
 * 发票单击监听类
 */
class OrderInvoiceClickListener implements View.OnClickListener {
	final OrderConfirmActivity activity;

	OrderInvoiceClickListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this.activity, InvoiceActivity.class);
		this.activity.startActivityForResult(intent, 1001);
	}
}
