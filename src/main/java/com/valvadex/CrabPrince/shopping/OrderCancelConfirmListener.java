/*
 * Confirm button of the cancel-order dialog. It closes the shared dialog first and then asks the
 * order detail activity to cancel the current order by its id.
 */
package com.valvadex.CrabPrince.shopping;

import android.view.View;

import com.valvadex.CrabPrince.utils.CommonUtils;

/**
 * 取消订单对话框监听类
 */
class OrderCancelConfirmListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	OrderCancelConfirmListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		CommonUtils.cancelCommDialog();
		this.activity.cancelOrder(this.activity.shopOrder.getOrderId());
	}
}
