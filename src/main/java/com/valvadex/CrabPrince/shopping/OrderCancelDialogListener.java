/*
 * Opens the shared confirm dialog asking whether to cancel the order, with its confirm and back
 * buttons wired to the activity's cancelListener and dismissListener.
 */
package com.valvadex.CrabPrince.shopping;

import android.view.View;

import com.valvadex.CrabPrince.utils.CommonUtils;

class OrderCancelDialogListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	OrderCancelDialogListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		CommonUtils.showCommDialog(this.activity.context, true, "取消订单", "您确定要取消订单吗？", "确定", "返回", this.activity.cancelListener,
				this.activity.dismissListener);
	}
}
