/*
 * Back button of the cancel-order dialog. It only closes the shared dialog and leaves the order
 * untouched.
 */
package com.valvadex.CrabPrince.shopping;

import android.view.View;

import com.valvadex.CrabPrince.utils.CommonUtils;

class OrderDialogDismissListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	OrderDialogDismissListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		CommonUtils.cancelCommDialog();
	}
}
