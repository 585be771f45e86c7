/*
 * Opens SearchOrderActivity for a tapped row of the order list, passing that order's id as the
 * ORDER_ID extra.
 */
package com.valvadex.CrabPrince.shopping;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OrderItemClickListener implements
		AdapterView.OnItemClickListener {
	private final OrderListActivity listActivity;

	OrderItemClickListener(OrderListActivity listActivity) {
		this.listActivity = listActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		
		Intent intent = new Intent();
		// The list position is one ahead of the adapter index, so position 1 opens adapter item 0.
		intent.putExtra("ORDER_ID", listActivity.adapter.getItems().get(position - 1).getId());
		intent.setClass(listActivity, SearchOrderActivity.class);
		listActivity.startActivity(intent);
	}
}
