/*
 * Shows an order that has already been placed, using the items, origin flag, ShopOrder and address
 * passed as extras by the confirmation screen. initViews reads those extras, adds one row per
 * item, attaches the pay and cancel listeners, and then fills amounts, contact and order info in
 * that order. cancelOrder sends the cancel request and hands the reply to OrderActionHandler. The
 * cancelListener and dismissListener fields are created along with the activity, before onCreate
 * runs.
 */
package com.valvadex.CrabPrince.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.Address;
import com.valvadex.CrabPrince.entity.Item;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.utils.BigDecimalUtil;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.DateUtil;
import com.valvadex.CrabPrince.view.GoodOrderView;

import java.util.List;

public class OrderDetailActivity extends ActivitySupport {

	private LinearLayout addressLayout;
	private LinearLayout goodsContainer;
	private TextView warmText;
	private TextView cancelButton;
	private TextView payButton;

	private TextView contactsView;
	private TextView phoneView;
	private TextView addressView;
	private TextView goodsMoneyView;
	private TextView invoiceView;
	private TextView orderIdView;
	private TextView tradeIdView;
	private TextView orderDateView;
	private TextView totalAmountView;
	private TextView discountAmountView;
	private String orderFrom;
	private List<Item> items;
	ShopOrder shopOrder;
	private Address deliveryAddress;

	/**
	 * The order id is appended to the query string as is, without URL encoding.
	 */
	final void cancelOrder(String orderId) {
		CommonUtils.showProgressDialog(this, "正在删除...");
		String url = AppConfig.BASE_URL + "product-order/cancel?orderId="
				+ orderId;
		MyApplication.httpClient.get(url, new OrderActionHandler(this));
	}

	private void initViews() {
		Intent intent = getIntent();
		orderFrom = intent.getStringExtra("ORDER_FROM");
		items = (List<Item>) intent.getSerializableExtra("CONFIRM_LIST");
		// shopOrder must be present, because fillAmounts and fillOrderInfo dereference it without
		// a check.
		shopOrder = (ShopOrder) intent.getSerializableExtra("SHOP_ORDER");
		deliveryAddress = (Address) intent.getSerializableExtra("ORDER_CONTACT");
		warmText = (TextView) this.findViewById(R.id.tv_warm);
		goodsContainer = (LinearLayout) this.findViewById(R.id.ll_orders);
		addressLayout = (LinearLayout) this.findViewById(R.id.ll_address);
		cancelButton = (TextView) this.findViewById(R.id.tv_cancel_orders);
		payButton = (TextView) this.findViewById(R.id.tv_pay_orders);
		contactsView = (TextView) this.findViewById(R.id.contacts);
		phoneView = (TextView) this.findViewById(R.id.phone_number);
		addressView = (TextView) this.findViewById(R.id.address_view);
		goodsMoneyView = (TextView) this.findViewById(R.id.goods_money);
		invoiceView = (TextView) this.findViewById(R.id.invoice_view);
		orderIdView = (TextView) this.findViewById(R.id.tv_order_id);
		tradeIdView = (TextView) this.findViewById(R.id.tv_trade_id);
		orderDateView = (TextView) this.findViewById(R.id.tv_order_date);
		totalAmountView = (TextView) this.findViewById(R.id.tv_totalAmt);
		discountAmountView = (TextView) this.findViewById(R.id.tv_discountAmt);
		// Only origin "1" shows the address block, matching the confirmation screen.
		if ("1".equals(orderFrom)) {
			addressLayout.setVisibility(View.VISIBLE);
		} else {
			addressLayout.setVisibility(View.GONE);
		}
		if (items != null) {
			for (Item item : items) {
				goodsContainer.addView(new GoodOrderView(this, item));
			}
		}

		payButton.setOnClickListener(new OrderPayListener(this));
		cancelButton.setOnClickListener(new OrderCancelDialogListener(this));
		// fillAmounts runs before the others and attaches the item list to shopOrder.
		fillAmounts();
		fillContact();
		fillOrderInfo();

	}

	private void fillOrderInfo() {
		orderIdView.setText(shopOrder.getOrderId());
		tradeIdView.setText(shopOrder.getTradeNo());
		// tradeDate must be a numeric string of a millisecond-style timestamp; Long.parseLong
		// throws on anything else.
		orderDateView.setText(DateUtil.timestampt2Date(Long.parseLong(shopOrder
				.getTradeDate())) + "");
	}

	/**
	 * Example: for total 25.5, discount 5 and payment 20.5, goods money shows the payment (20.5),
	 * the total line shows 25.5 and the discount line shows -5. Each value goes through
	 * BigDecimalUtil.format.
	 */
	private void fillAmounts() {
		if (items == null) {
			goodsMoneyView.setText("￥ 0.00");
			totalAmountView.setText("￥ 0.00");
			discountAmountView.setText("-￥ 0.00");
			return;
		}
		goodsMoneyView.setText("￥ "
				+ BigDecimalUtil.format(shopOrder.getPaymentAmount().doubleValue()));
		totalAmountView.setText("￥ "
				+ BigDecimalUtil.format(shopOrder.getTotalAmount().doubleValue()));
		discountAmountView.setText("-￥ "
				+ BigDecimalUtil.format(shopOrder.getDiscountAmount().doubleValue()));
		// Items are attached to shopOrder only when the list is non-null, because the early return
		// skips this line.
		shopOrder.setItems(items);
	}

	private void fillContact() {
		if (deliveryAddress != null) {
			contactsView.setText(deliveryAddress.getContacts());
			phoneView.setText(deliveryAddress.getPhone());
			addressView.setText(deliveryAddress.getAddress());
		}
	}

	/**
	 * This initializer runs during construction, so the listener gets the activity before its
	 * views exist.
	 */
	View.OnClickListener cancelListener = new OrderCancelConfirmListener(
			this);
	View.OnClickListener dismissListener = new OrderDialogDismissListener(this);

	@Override
	protected String getPageTitle() {
		return "订单详情";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_detail_order);
		super.onCreate(savedInstanceState);
		initViews();
	}

	public void onDestroy() {
		super.onDestroy();
	}
}
