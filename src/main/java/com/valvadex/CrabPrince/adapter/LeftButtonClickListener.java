package com.valvadex.CrabPrince.adapter;

import android.view.View;
import android.widget.TextView;

import com.valvadex.CrabPrince.entity.ShopOrder;

/**
 * Handles taps on an order row's left button by passing its current label to handleOrderAction.
 */
class LeftButtonClickListener implements View.OnClickListener {
	final OrderAdapter adapter;
	private final ShopOrder order;

	LeftButtonClickListener(OrderAdapter adapter, ShopOrder order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(final View v) {
		TextView buttonView = (TextView) v;
		// The label is read at tap time, so the action follows whatever text getView last set. v
		// must be a TextView.
		String label = buttonView.getText().toString();
		adapter.handleOrderAction(v ,order, label);
	}
}
