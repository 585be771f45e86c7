/*
 * Shows one order's detail screen and runs the actions offered on it. initViews reads the ORDER_ID
 * extra, binds the views and the two bottom button listeners, then requests the order details.
 * refreshViews fills the items, address, order numbers and button labels from the order field, so
 * order must be set before it runs. handleOrderAction dispatches on strings that match the labels
 * updateButtons sets. Each server action shows a progress dialog and sends a GET with the order id
 * to a product-order endpoint, passing the reply to its own handler.
 */
package com.valvadex.CrabPrince.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.PayActivity;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.Address;
import com.valvadex.CrabPrince.entity.Item;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.utils.BigDecimalUtil;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.DateUtil;
import com.valvadex.CrabPrince.view.GoodOrderHistoryView;

import java.util.List;

public class SearchOrderActivity extends ActivitySupport {
	
	private TextView warmText;
	private LinearLayout ordersLayout;
	private LinearLayout addressLayout;
	private LinearLayout paidLayout;
	private TextView cancelText;
	private TextView payText;
	
	private TextView contactsText;//收货人
	private TextView phoneText;//电话号码
	private TextView addressText;
	private TextView goodsMoneyText;
	private TextView invoiceText;//发票 
	private TextView orderIdText;
	private TextView tradeIdText;
	private TextView orderDateText;
	private TextView paidDateText;
	
	private TextView totalAmountText;
	private TextView discountText;

	/**
	 * Id of the order to show, read from the ORDER_ID extra in initViews and used for the details
	 * request.
	 */
	String orderId;
	/**
	 * The loaded order; every bind method and updateButtons dereference it without a null check.
	 */
	ShopOrder order;
	private Address deliveryInfo;
	private List<Item> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_detail_order);
		super.onCreate(savedInstanceState);
		initViews();
		
	}

	/**
	 * Confirm and back callbacks for the cancel-order dialog that handleOrderAction shows.
	 */
	View.OnClickListener confirmListener = new SearchOrderCancelConfirmListener(this);

	View.OnClickListener cancelListener = new SearchOrderCancelDialogListener(
			this);

	/**
	 * Picks the action by exact match on the action string; a string that matches no branch does
	 * nothing. The view argument is passed on only in the delivery case.
	 */
	final void handleOrderAction(View view, ShopOrder order, String action) {
		if ("退款".equals(action)) {
			applyRefund(order);
		} else if ("重新送礼".equals(action)) {
			reshareOrder(order);
		} else if ("取消订单".equals(action)) {
			CommonUtils.showCommDialog(context, true, "取消订单", "您确定要取消订单吗？", "确认", "返回",
					confirmListener, cancelListener);
		} else if ("付款".equals(action)) {
			Intent intent = new Intent();
			intent.setClass(context, PayActivity.class);
			// As OrderPayListener does: the pay screen charges getTotalAmount, so it gets the payment amount.
			order.setTotalAmount(order.getPaymentAmount());
			intent.putExtra("SHOP_ORDER", order);
			context.startActivity(intent);
			((Activity) context).finish();
		} else if ("确认收货".equals(action)) {
			confirmReceipt(order);
		} else if ("查看物流".equals(action)) {
			showDelivery(view,order.getId());
		}else if("发送红包".equalsIgnoreCase(action)){
			Intent intent = new Intent();
			intent.setClass(context, PayedFriendsActivity.class);
			intent.putExtra("SHOP_ORDER", order);
			context.startActivity(intent);
		}
	}

	/**
	 * Opens DeliveryActivity with the order id under the lowercase "orderId" key, not ORDER_ID.
	 */
	private void showDelivery(View view, String orderId) {
		Intent intent = new Intent();
		intent.setClass(context, DeliveryActivity.class);
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
	}

	/**
	 * Asks the server to share the order again; SearchOrderShareHandler receives the reply
	 * together with the order.
	 */
	private void reshareOrder(ShopOrder order) {
		CommonUtils.showProgressDialog(context, "正在分享...");
		String url;
		url = AppConfig.baseUrl + "product-order/reshare?orderId="+order.getId();
		MyApplication.getInstance().httpClient.get(url,new SearchOrderShareHandler(this, order));
	}

	/**
	 * Sends the cancel request for the given id; SearchOrderFinishHandler receives the reply.
	 */
	final void cancelOrder(String orderId) {
		CommonUtils.showProgressDialog(this, "正在删除...");
		String url = AppConfig.baseUrl + "product-order/cancel?orderId="
				+ orderId;
		MyApplication.httpClient.get(url,
				new SearchOrderFinishHandler(this));
	}

	private void initViews() {
		// loadOrderDetail, called last, builds its URL from this value; a missing extra leaves it
		// null, and string concatenation then puts "null" in the URL.
		this.orderId = getIntent().getStringExtra("ORDER_ID");
		warmText = (TextView) findViewById(R.id.tv_warm);
		warmText.setVisibility(View.GONE);
		ordersLayout = (LinearLayout) findViewById(R.id.ll_orders);
		addressLayout = (LinearLayout) findViewById(R.id.ll_address);
		paidLayout = (LinearLayout) findViewById(R.id.ll_paid_view);
		
		cancelText = (TextView) findViewById(R.id.tv_cancel_orders);
		payText = (TextView) findViewById(R.id.tv_pay_orders);
		
		contactsText = (TextView) findViewById(R.id.contacts);
		phoneText = (TextView) findViewById(R.id.phone_number);
		addressText = (TextView) findViewById(R.id.address_view);
		goodsMoneyText = (TextView) findViewById(R.id.goods_money);
		invoiceText = (TextView) findViewById(R.id.invoice_view);
		orderIdText =  (TextView) findViewById(R.id.tv_order_id);
		tradeIdText =  (TextView) findViewById(R.id.tv_trade_id);
		orderDateText = (TextView) findViewById(R.id.tv_order_date);
		paidDateText = (TextView) findViewById(R.id.tv_paid_date);
		
		totalAmountText = (TextView) findViewById(R.id.tv_totalAmt);
		discountText = (TextView) findViewById(R.id.tv_discountAmt);
		
		payText.setOnClickListener(new SearchOrderPayButtonListener(this));
		cancelText.setOnClickListener(new SearchOrderCancelButtonListener(this));
		
		// Requested last, once every view field is bound.
		loadOrderDetail(orderId);
	}

	/**
	 * Asks the server to refund the order; SearchOrderRefundHandler receives the reply with the
	 * order.
	 */
	private void applyRefund(ShopOrder order) {
		CommonUtils.showProgressDialog(context, "申请退款...");
		String url = AppConfig.baseUrl + "product-order/revert?orderId="+order.getId();
		MyApplication.getInstance().httpClient.get(url, new SearchOrderRefundHandler(this, order));

	}
	
	private void loadOrderDetail(String orderId) {
		CommonUtils.showProgressDialog(this, "正在加载...");
		String url = AppConfig.baseUrl + "product-order/details?orderId=" + orderId;
		MyApplication.httpClient.get(url,
				new SearchOrderDetailHandler(this));
	}
	
	/**
	 * Precondition: order is set, because each of the four steps reads it.
	 */
	final void refreshViews() {
		bindItems();
		bindDelivery();
		showOrderNumbers();

		updateButtons();
	}
	
	/**
	 * Confirms receipt; SearchOrderConfirmReceiptHandler receives the reply with the order.
	 */
	private void confirmReceipt(ShopOrder order) {
		CommonUtils.showProgressDialog(context, "确认收货...");
		String url;
		url = AppConfig.baseUrl + "product-order/confirm?orderId="+order.getId();
		MyApplication.getInstance().httpClient.get(url,
				new SearchOrderConfirmReceiptHandler(this, order));
	}
		
	/**
	 * Maps the order status to the visibility and text of the two buttons; for "已付款" it also
	 * checks order type "Y" or "N". A status that matches no branch leaves both buttons as they
	 * were. The single & evaluates both comparisons but gives the same result as && would.
	 */
	private void updateButtons() {
		// Either of these two statuses offers "退款" and "重新送礼", the labels that handleOrderAction
		// routes to applyRefund and reshareOrder.
		if ("已拒收".equals(order.getStatus())|| "已过期".equals(order.getStatus())) {
			cancelText.setVisibility(View.VISIBLE);
			payText.setVisibility(View.VISIBLE);
			cancelText.setText("退款");
			payText.setText("重新送礼");
		} else if ("已付款".equals(order.getStatus())&"Y".equals(order.getType())) {
			cancelText.setVisibility(View.GONE);
			payText.setVisibility(View.VISIBLE);
			payText.setText("发送红包");
		}else if ("已付款".equals(order.getStatus())&"N".equals(order.getType())) {
			cancelText.setVisibility(View.GONE);
			payText.setVisibility(View.GONE);
			cancelText.setText("等待发货");
		} else if ("已收货".equals(order.getStatus())) {
			cancelText.setVisibility(View.GONE);
			payText.setVisibility(View.GONE);
			cancelText.setText("已收货");
		} else if ("已接收".equals(order.getStatus())) {
			cancelText.setVisibility(View.GONE);
			payText.setVisibility(View.GONE);
		}else if ("已取消".equals(order.getStatus())) {
			cancelText.setVisibility(View.GONE);
			payText.setVisibility(View.GONE);
			cancelText.setText("已取消");
		} else if ("待付款".equals(order.getStatus())) {
			cancelText.setVisibility(View.VISIBLE);
			payText.setVisibility(View.VISIBLE);
			cancelText.setText("取消订单");
			payText.setText("付款");
		} else if ("退款中".equals(order.getStatus())) {
			cancelText.setVisibility(View.GONE);
			payText.setVisibility(View.GONE);
			cancelText.setText("退款中");
		} else if ("已退款".equals(order.getStatus())) {
			cancelText.setVisibility(View.GONE);
			payText.setVisibility(View.GONE);
			cancelText.setText("已退款");
		} else if ("已分享".equals(order.getStatus())) {
			cancelText.setVisibility(View.GONE);
			payText.setVisibility(View.GONE);
			cancelText.setText("已分享");
		} else if ("待收货".equals(order.getStatus())) {
			cancelText.setVisibility(View.VISIBLE);
			payText.setVisibility(View.VISIBLE);
			cancelText.setText("查看物流");
			payText.setText("确认收货");
		}
	}
	
	/**
	 * createDate and paidDate are numeric timestamp strings parsed with Long.parseLong; a
	 * non-numeric value throws NumberFormatException.
	 */
	private void showOrderNumbers() {
		orderIdText.setText(order.getOrderId());
		tradeIdText.setText(order.getTradeNo());
		orderDateText.setText(DateUtil.timestampt2Date(Long.parseLong(order.getCreateDate())));
		
		// The paid-date row is shown only when paidDate is non-empty.
		if(CommonUtils.notEmpty(order.getPaidDate())){
			paidLayout.setVisibility(View.VISIBLE);
			paidDateText.setText(DateUtil.timestampt2Date(Long.parseLong(order.getPaidDate())));
		}else{
			paidLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * With no item list, all three amounts show zero and any item rows added earlier stay in
	 * place.
	 */
	private void bindItems() {
		this.items = order.getItems();
		if (this.items == null) {
			goodsMoneyText.setText("￥ "+"0.00");
			totalAmountText.setText("￥ "+"0.00");
			discountText.setText("-￥ "+"0.00");
			return;
		}
		
		goodsMoneyText.setText("￥ "+order.getPaymentAmount());
		totalAmountText.setText("￥ "+order.getTotalAmount());
		// The discount is total minus payment: a total of 100.00 and a payment of 88.00 give a
		// difference of 12 after "-￥ ".
		discountText.setText("-￥ "+BigDecimalUtil.sub(order.getTotalAmount().doubleValue(), order.getPaymentAmount().doubleValue()));

		// Rows replace whatever ordersLayout already holds, so a refresh shows each item once.
		ordersLayout.removeAllViews();
		for (Item item : items) {
			ordersLayout.addView(new GoodOrderHistoryView(this, item));
		}
	}

	/**
	 * The address block is hidden when the order has no delivery info.
	 */
	private void bindDelivery() {
		this.deliveryInfo = order.getDeliveryInfo();
		if (this.deliveryInfo == null) {
			addressLayout.setVisibility(View.GONE);
		} else {
			addressLayout.setVisibility(View.VISIBLE);
			contactsText.setText(this.deliveryInfo.getContacts());
			phoneText.setText(this.deliveryInfo.getPhone());
			addressText.setText(this.deliveryInfo.getAddress());
		}
	}
	
	@Override
	protected String getPageTitle() {
		return "订单详情";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
