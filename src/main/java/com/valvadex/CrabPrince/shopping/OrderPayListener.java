/*
 * Pay button on the order detail screen. It opens PayActivity with the current order passed as the
 * SHOP_ORDER extra.
 */
package com.valvadex.CrabPrince.shopping;

import android.content.Intent;
import android.view.View;

import com.valvadex.CrabPrince.PayActivity;

// 付款监听类
class OrderPayListener implements View.OnClickListener {

	final OrderDetailActivity activity;

	OrderPayListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this.activity, PayActivity.class);
		// 需要跳转到交费页面
		this.activity.shopOrder.setTotalAmount(this.activity.shopOrder.getPaymentAmount());

		// The total was just overwritten with the payment amount, and the activity's own order
		// object keeps that change too.
		intent.putExtra("SHOP_ORDER", this.activity.shopOrder);
		this.activity.startActivity(intent);
	}

}
