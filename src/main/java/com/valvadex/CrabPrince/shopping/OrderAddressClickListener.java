/*
 * Opens DeliveryAddressActivity to pick the order's address, passing ADDRESS_FROM 0 and starting
 * it for a result with request code 1000.
 */
package com.valvadex.CrabPrince.shopping;

import android.content.Intent;
import android.view.View;

import com.valvadex.CrabPrince.my.DeliveryAddressActivity;

/**
 * 地址点击监听类
 */
class OrderAddressClickListener implements View.OnClickListener {
	final OrderConfirmActivity activity;

	OrderAddressClickListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this.activity, DeliveryAddressActivity.class);
		intent.putExtra("ADDRESS_FROM", 0);
		this.activity.startActivityForResult(intent, 1000);
	}
}
