/*
 * Shows the payment-success screen for the ShopOrder passed as "SHOP_ORDER", with its id and
 * total. It wires one button back to shopping and one to viewing orders. The extra must be
 * present, because initViews dereferences it directly.
 */
package com.valvadex.CrabPrince.shopping;

import android.os.Bundle;
import android.widget.TextView;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.entity.ShopOrder;

public class PayedActivity extends ActivitySupport {

	private TextView warmText;
	private TextView searchButton;
	private TextView goShoppingButton;
	private TextView orderIdView;
	private TextView orderPriceView;
	ShopOrder shopOrder;

	private void initViews() {
		shopOrder = (ShopOrder) getIntent().getSerializableExtra("SHOP_ORDER");
		warmText = (TextView) this.findViewById(R.id.tv_warm);
		orderIdView = (TextView) this.findViewById(R.id.tv_order_id);
		orderPriceView = (TextView) this.findViewById(R.id.tv_order_price);
		searchButton = (TextView) this.findViewById(R.id.tv_search_orders);
		goShoppingButton = (TextView) this.findViewById(R.id.tv_go_shoppping);
		orderIdView.setText(shopOrder.getId());
		// The total is shown through plain string concatenation, without BigDecimalUtil.format.
		orderPriceView.setText("￥ " + shopOrder.getTotalAmount());
		goShoppingButton.setOnClickListener(new BackToMainListener(this));
		searchButton.setOnClickListener(new ViewOrderListener(this));

	}

	@Override
	protected String getPageTitle() {
		return "付款成功";
	}

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_payed_order);
		super.onCreate(savedInstanceState);
		initViews();
	}

	public void onDestroy() {
		super.onDestroy();
	}

}
