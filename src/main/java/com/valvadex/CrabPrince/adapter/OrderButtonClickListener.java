package com.valvadex.CrabPrince.adapter;

import android.view.View;
import android.widget.TextView;

import com.valvadex.CrabPrince.entity.ShopOrder;

/**
 * Handles taps on an order row button by passing its current label to handleOrderAction.
 */
class OrderButtonClickListener implements View.OnClickListener {
	final OrderAdapter adapter;
	private final ShopOrder order;

	OrderButtonClickListener(OrderAdapter adapter, ShopOrder order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(final View v) {
		TextView buttonView = (TextView) v;
		// The label is read at tap time, so the action follows whatever text getView last set. v
		// must be a TextView.
		String tag = buttonView.getText().toString();
		adapter.handleOrderAction(v ,order, tag);
	}
}
