/*
 * Opens GoodDetailActivity for the good in a row's right half, passing its product id under "id"
 * and starting it from the adapter's context. A new instance is made on each bind.
 */
package com.valvadex.CrabPrince.adapter;

import android.content.Intent;
import android.view.View;

import com.valvadex.CrabPrince.entity.Goods;
import com.valvadex.CrabPrince.shopping.GoodDetailActivity;

class GoodsRightClickListener implements View.OnClickListener {
	final GoodsAdapter adapter;
	private final Goods goods;

	GoodsRightClickListener(GoodsAdapter adapter, Goods goods) {
		this.adapter = adapter;
		this.goods = goods;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("id", goods.getProductId());
		intent.setClass(adapter.context, GoodDetailActivity.class);
		adapter.context.startActivity(intent);
		
	}
}
