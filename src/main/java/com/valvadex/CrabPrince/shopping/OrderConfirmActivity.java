/*
 * Shows the order confirmation screen for the items and origin flag passed in the launching
 * intent. It works out the goods total, the first-order discount and the amount to pay, then sends
 * the order as a JSON string assembled by hand. onCreate calls initViews, which reads the extras,
 * finds the views and starts the first-order discount request. refreshViews, submitOrder,
 * goToOrderDetail, showContact and initDefaultAddress are package-visible and are not called
 * inside this class. submitOrder reads the amounts that calculateAmounts stored in shopOrder, so
 * calculateAmounts must have run first.
 */
package com.valvadex.CrabPrince.shopping;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.Address;
import com.valvadex.CrabPrince.entity.InvoiceInfo;
import com.valvadex.CrabPrince.entity.Item;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.my.DeliveryAddressActivity;
import com.valvadex.CrabPrince.utils.BigDecimalUtil;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.valvadex.CrabPrince.view.GoodOrderView;

import java.io.Serializable;
import java.util.List;

public class OrderConfirmActivity extends ActivitySupport {

	private LinearLayout addressLayout;
	private LinearLayout goodsContainer;
	private TextView warmText;
	private TextView submitButton;

	private TextView contactsView;
	private TextView phoneView;
	private TextView addressView;
	private TextView goodsMoneyView;
	private TextView invoiceView;
	private TextView remarkView;
	private TextView payMoneyView;
	/**
	 * "1" marks an order that needs a delivery address: the address block is shown, an address
	 * with a phone number is required and type "N" is sent. Any other value, including null, hides
	 * the address and sends type "Y".
	 */
	String orderFrom;
	private List<Item> items;
	private Address deliveryAddress;
	private InvoiceInfo invoiceInfo;
	ShopOrder shopOrder;

	/**
	 * First-order discount kept as a decimal string and parsed with Double.parseDouble wherever it
	 * is used, so it must stay numeric or the parse throws.
	 */
	public String discountAmount = "0.00";
	/**
	 * Minimum goods total for the discount to apply. It is never assigned in this class, so while
	 * it stays 0.0 any non-negative total qualifies.
	 */
	double threshold;
	private TextView firstOrderMoneyView;
	private TextView newUserView;
	/**
	 * Kept so onDestroy can cancel a submit still in flight.
	 */
	AsyncTask<Void, Void, String> submitTask = null;

	private void initViews() {
		discountAmount = "0.00";
		shopOrder = new ShopOrder();
		Intent intent = getIntent();
		orderFrom = intent.getStringExtra("ORDER_FROM");
		items = (List<Item>) intent.getSerializableExtra("CONFIRM_LIST");
		warmText = (TextView) this.findViewById(R.id.tv_warm);
		goodsContainer = (LinearLayout) this.findViewById(R.id.ll_orders);
		addressLayout = (LinearLayout) this.findViewById(R.id.ll_address);
		submitButton = (TextView) this.findViewById(R.id.tv_submit_orders);
		contactsView = (TextView) this.findViewById(R.id.contacts);
		phoneView = (TextView) this.findViewById(R.id.phone_number);
		addressView = (TextView) this.findViewById(R.id.address_view);
		goodsMoneyView = (TextView) this.findViewById(R.id.goods_money);
		invoiceView = (TextView) this.findViewById(R.id.invoice_view);
		remarkView = (TextView) this.findViewById(R.id.remark_view);
		payMoneyView = (TextView) this
				.findViewById(R.id.tv_orders_money);
		firstOrderMoneyView = (TextView) this
				.findViewById(R.id.first_order_money);
		newUserView = (TextView) this.findViewById(R.id.tv_newuser);
		// Runs last, after every view field is found.
		loadFirstOrderInfo();
	}

	final void refreshViews() {
		if ("1".equals(orderFrom)) {
			warmText.setVisibility(View.GONE);
			addressLayout.setVisibility(View.VISIBLE);
		} else {
			warmText.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.GONE);
		}
		// Every item gets a row, but calculateAmounts counts only items whose isSelect is true.
		for (Item item : items) {
			goodsContainer.addView(new GoodOrderView(this, item));
		}

		submitButton.setOnClickListener(new OrderSubmitListener(this));
		addressLayout.setOnClickListener(new OrderAddressClickListener(this));
		if (Double.parseDouble(discountAmount) > 0) {
			newUserView.setVisibility(View.VISIBLE);
			firstOrderMoneyView.setText("-￥ " + discountAmount);
		} else {
			newUserView.setVisibility(View.GONE);
			firstOrderMoneyView.setText("-￥ 0.0");
		}
		invoiceView.setOnClickListener(new OrderInvoiceClickListener(this));

		// The address list and amounts load only after the listeners are attached.
		loadAddressList();
		calculateAmounts();

	}

	private void loadFirstOrderInfo() {
		CommonUtils.showProgressDialog(this, "正在加载...");
		String url = AppConfig.BASE_URL + "product-order/firstorder";
		MyApplication.httpClient.get(url, new OrderDiscountHandler(this));
	}

	/**
	 * Delivery orders stop here with a toast unless an address with a non-empty phone exists.
	 * Nested objects and the remark go through Gson, and everything else is concatenated as JSON
	 * fragments.
	 */
	final void submitOrder() {
		Gson gson = new Gson();
		String type = "";
		String deliveryAddressJson = "";

		if ("1".equalsIgnoreCase(orderFrom)) {
			if (deliveryAddress == null
					|| !CommonUtils.notEmpty(deliveryAddress.getPhone())) {
				LogUtil.showTost("请完善收货地址", "");
				return;
			}
			// This clears id and isDefault on the deliveryAddress object itself, which
			// goToOrderDetail also passes on. Gson leaves out null fields by default, so both keys
			// vanish from deliveryInfo.
			deliveryAddress.setId(null);
			deliveryAddress.setIsDefault(null);
			deliveryAddressJson = gson.toJson(deliveryAddress);
			type = "\"type\":\"N\"";
		} else {
			type = "\"type\":\"Y\"";
		}

		String invoiceInfoJson = "";
		if (invoiceInfo != null) {
			invoiceInfoJson = gson.toJson(invoiceInfo);
		}

		String totalAmount = "\"totalAmount\":\""
				+ shopOrder.getTotalAmount().toString() + "\"";
		String discountAmount = "\"discountAmount\":\""
				+ shopOrder.getDiscountAmount().toString() + "\"";
		String paymentAmount = "\"paymentAmount\":\""
				+ shopOrder.getPaymentAmount().toString() + "\"";
		// gson.toJson quotes and escapes the remark, so quotes or newlines typed by the user keep
		// the JSON valid.
		String remark = "\"remark\":"
				+ gson.toJson(remarkView.getText().toString());

		// Comma separated item ids
		String itemsStr = "";
		// Each id is inserted unquoted after a comma. For ids 12 and 15 this gives ",12,15", and
		// replaceFirst removes only the leading comma to give "12,15". An empty list gives
		// "items":[].
		for (Item item : items) {
			itemsStr += "," + item.getItemId();
		}
		itemsStr = itemsStr.replaceFirst(",", "");

		// Each optional block writes its own trailing comma, which is safe because remark always
		// follows.
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		if ("1".equalsIgnoreCase(orderFrom)) {
			sb.append("\"deliveryInfo\":" + deliveryAddressJson);
			sb.append(",");
		}
		if (CommonUtils.notEmpty(invoiceInfoJson)) {
			sb.append("\"invoiceInfo\":" + invoiceInfoJson);
			sb.append(",");
		}
		sb.append(remark);
		sb.append(",");
		sb.append(totalAmount);
		sb.append(",");
		sb.append(discountAmount);
		sb.append(",");
		sb.append(paymentAmount);
		sb.append(",");
		sb.append(type);
		sb.append(",");
		// A pickup order with no invoice ends up as
		// {"remark":"..","totalAmount":"25.5","discountAmount":"5.0","paymentAmount":"20.5","type":"Y","items":[12,15]}.
		sb.append("\"items\":[" + itemsStr + "]");
		sb.append("}");

		// The task is stored so onDestroy can cancel it.
		submitTask = new SubmitOrderTask(this,
				sb.toString(), gson).execute(new Void[] { null, null, null });
	}

	/**
	 * Passes items, origin, order and address under the keys OrderDetailActivity reads. finish()
	 * takes this screen off the back stack.
	 */
	final void goToOrderDetail() {
		Intent intent = new Intent();
		intent.putExtra("CONFIRM_LIST", (Serializable) items);
		intent.putExtra("ORDER_FROM", orderFrom);
		intent.putExtra("SHOP_ORDER", shopOrder);
		intent.putExtra("ORDER_CONTACT", deliveryAddress);
		intent.setClass(this, OrderDetailActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Example: selected items 10.00 × 2 and 5.50 × 1 are each multiplied with BigDecimalUtil.mul
	 * and summed with add to 25.5. With a discount of 5, payment is 20.5 and the recorded discount
	 * is 5. With a discount of 30, payment is clamped to 0 and the recorded discount becomes 25.5
	 * − 0 = 25.5, so it never exceeds the goods total.
	 */
	private void calculateAmounts() {
		if (items == null) {
			goodsMoneyView.setText("￥ 0.00");
			payMoneyView.setText("￥ 0.00");
			return;
		}
		String money = "0.00";
		for (Item item : items) {
			if (item.isSelect()) {
				money = BigDecimalUtil
						.add(Double.parseDouble(money),
								Double.parseDouble(BigDecimalUtil
										.mul(Double.parseDouble(item.getRetailPrice()),
												Double.parseDouble(item
														.getQuantity()))));
			}
		}
		goodsMoneyView.setText("￥ " + money);
		if (Double.parseDouble(money) >= threshold) {
			payMoneyView.setText("实付款 : ￥ "
					+ (Double.parseDouble(BigDecimalUtil.sub(
							Double.parseDouble(money),
							Double.parseDouble(discountAmount))) > 0 ? BigDecimalUtil
							.sub(Double.parseDouble(money),
									Double.parseDouble(discountAmount))
							: Double.valueOf(0.0)));
			shopOrder.setPaymentAmount(Double.parseDouble(BigDecimalUtil.sub(
					Double.parseDouble(money),
					Double.parseDouble(discountAmount))) > 0 ? Double
					.parseDouble(BigDecimalUtil.sub(Double.parseDouble(money),
							Double.parseDouble(discountAmount))) : 0.0);
			// The discount is derived back from the clamped payment rather than copied from
			// discountAmount.
			shopOrder.setDiscountAmount(Double.parseDouble(BigDecimalUtil.sub(
					Double.parseDouble(money), shopOrder.getPaymentAmount())));
			if (Double.parseDouble(discountAmount) > 0) {
				newUserView.setVisibility(View.VISIBLE);
			} else {
				newUserView.setVisibility(View.GONE);
			}
			firstOrderMoneyView.setText("-￥ " + discountAmount);
		} else {
			newUserView.setVisibility(View.GONE);
			payMoneyView.setText("实付款 : ￥ " + money);
			shopOrder.setPaymentAmount(Double.parseDouble(money));
			shopOrder.setDiscountAmount(0.0);
			firstOrderMoneyView.setText("-￥ 0.00");
		}
		// The total is always the goods sum, whichever branch ran.
		shopOrder.setTotalAmount(Double.parseDouble(money));
	}

	/**
	 * deliveryAddress must be non-null here.
	 */
	final void showContact() {
		contactsView.setText(deliveryAddress.getContacts());
		phoneView.setText(deliveryAddress.getPhone());
		addressView.setText(deliveryAddress.getAddress());
	}

	private void loadAddressList() {
		String url = AppConfig.BASE_URL + "user/address-list";
		MyApplication.httpClient.get(url, new AddressListHandler(this));
	}

	/**
	 * Picks the first address whose isDefault is "Y", otherwise the first in the list. If neither
	 * exists, it uses a blank Address with empty strings, which the empty-phone check in
	 * submitOrder rejects. The loop reads the list before the null check below, so the list must
	 * be non-null when this runs.
	 */
	final void initDefaultAddress() {
		for (Address address : DeliveryAddressActivity.addresses) {
			if ("Y".equals(address.getIsDefault())) {
				deliveryAddress = address;
				break;
			}
		}
		if (DeliveryAddressActivity.addresses != null
				&& DeliveryAddressActivity.addresses.size() > 0
				&& deliveryAddress == null) {
			deliveryAddress = DeliveryAddressActivity.addresses.get(0);
		}
		if (deliveryAddress == null) {
			deliveryAddress = new Address();
			deliveryAddress.setContacts("");
			deliveryAddress.setPhone("");
			deliveryAddress.setAddress("");
		}
	}

	@Override
	protected String getPageTitle() {
		return "确认详情";
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// The request code and result code must both match: 1000 for an address picked on another
		// screen, 1001 for invoice details.
		if (requestCode == 1000 && resultCode == 1000) {
			deliveryAddress = (Address) intent
					.getSerializableExtra("CONTACT_ADDRESS");
			showContact();
		} else if (requestCode == 1001 && resultCode == 1001) {
			invoiceInfo = (InvoiceInfo) intent
					.getSerializableExtra("INVOICE_INFO");
			// An invoice with an empty title is dropped, so submitOrder omits invoiceInfo.
			if (CommonUtils.empty(invoiceInfo.getInvoiceTitle())) {
				invoiceInfo = null;
			} else {
				invoiceView.setText("纸质发票");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_confirm_order);
		super.onCreate(savedInstanceState);
		initViews();
	}

	public void onDestroy() {
		super.onDestroy();
		if (submitTask != null) {
			// cancel(true) asks the task to stop so no result reaches a destroyed screen.
			submitTask.cancel(true);
			submitTask = null;
		}
	}
}
