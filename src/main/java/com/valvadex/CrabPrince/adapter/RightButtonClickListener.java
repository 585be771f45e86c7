/*
 * Click listener for an order row's right button. It reads the clicked TextView's text and passes
 * it, with its order, to the adapter's handleOrderAction, which picks the action.
 */
package com.valvadex.CrabPrince.adapter;

import android.view.View;
import android.widget.TextView;

import com.valvadex.CrabPrince.entity.ShopOrder;

class RightButtonClickListener implements View.OnClickListener {
	private final ShopOrder order;
	final OrderAdapter adapter;
	
	RightButtonClickListener(OrderAdapter adapter,ShopOrder order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		TextView textView = (TextView)v;
		final String label = textView.getText().toString();
		this.adapter.handleOrderAction(v, order, label);
	}
}
