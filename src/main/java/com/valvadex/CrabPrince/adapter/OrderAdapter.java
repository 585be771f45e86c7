/*
 * Renders shop orders as list rows and turns taps on each row's two action buttons into navigation
 * or server requests. getView draws the order's items, total and status, then picks which buttons
 * show and what they say from the status text and, for paid orders, the type. A tapped button's
 * label comes back through handleOrderAction, which dispatches on that same text, so a label in
 * getView and its branch there must change together. Refund, regift and confirm actions show a
 * progress dialog and send a GET request with the order id.
 */
package com.valvadex.CrabPrince.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.PayActivity;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.Item;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.shopping.DeliveryActivity;
import com.valvadex.CrabPrince.shopping.PayedFriendsActivity;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.view.GoodOrderHistoryView;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class OrderAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	Context context;
	
	/**
	 * May be null until setOrders runs, and getCount then reports 0. setOrders does not refresh
	 * the list.
	 */
	List<ShopOrder> orders;
	

	public OrderAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	// dispatches on the label of the tapped button
	final void handleOrderAction(View view ,ShopOrder order, String label) {
		// The labels are those getView puts on the buttons: refund, regift, pay, confirm receipt,
		// view logistics and send red envelope. Any other label does nothing.
		if ("退款".equals(label)) {
			requestRefund(order);
		} else if ("重新送礼".equals(label)) {
			reshareOrder(order);
		} else if ("付款".equals(label)) {
			Intent intent = new Intent();
			intent.setClass(context, PayActivity.class);
			// The order itself gets its total overwritten by the payment amount before it is
			// passed on. context must be an Activity, because it is cast and finished after
			// PayActivity starts.
			order.setTotalAmount(order.getPaymentAmount());
			intent.putExtra("SHOP_ORDER", order);
			this.context.startActivity(intent);
			((Activity)context).finish();
		} else if ("确认收货".equals(label)) {
			confirmReceipt(order);
		} else if ("查看物流".equals(label)) {
			// Logistics are looked up by getOrderId, while the server requests below send getId.
			showDelivery(view ,order.getOrderId());
		} else if ("发送红包".equalsIgnoreCase(label)) {
			Intent intent = new Intent();
			intent.setClass(context, PayedFriendsActivity.class);
			// The red envelope screen gets the whole order under "SHOP_ORDER", the same key that
			// PayActivity receives.
			intent.putExtra("SHOP_ORDER", order);
			this.context.startActivity(intent);
		}
	}
	
	private void showDelivery(View view ,String orderId) {
		Intent intent = new Intent();
		intent.setClass(context, DeliveryActivity.class);
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
		
	}

	private void reshareOrder(final ShopOrder order) {
		CommonUtils.showProgressDialog(context, "正在分享...");
		// Sends getId to the reshare endpoint; ShareOrderHandler receives the adapter and the
		// order for the response.
		MyApplication.getInstance().httpClient.get(AppConfig.BASE_URL+"product-order/reshare?orderId="+order.getId(),
				new ShareOrderHandler(this , order));
	}

	private void requestRefund(final ShopOrder order) {
		CommonUtils.showProgressDialog(context, "申请退款...");
		// Uses the same request pattern against the revert endpoint for refunds.
		MyApplication.getInstance().httpClient.get(AppConfig.BASE_URL+"product-order/revert?orderId="+order.getId(),
				new RefundOrderHandler(this , order));
	}

	private void confirmReceipt(final ShopOrder order) {
		CommonUtils.showProgressDialog(context, "确认收货...");
		MyApplication.getInstance().httpClient.get(AppConfig.BASE_URL+"product-order/confirm?orderId="+order.getId(),
				new ConfirmReceiptHandler(this , order));
	}
	
	public List<ShopOrder> getItems() {
		return orders;
	}

	public void setOrders(List<ShopOrder> orders) {
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		if (convertView == null) {
			holder = new OrderViewHolder(this);
			convertView = inflater.inflate(R.layout.layout_order_item, null);
			holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_shop);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_shop_title);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.pay_icon);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.image_icon);
			holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.main_view);
			holder.totalLabel = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.totalText = (TextView) convertView.findViewById(R.id.payed_money);
			holder.leftButton = (TextView) convertView.findViewById(R.id.orders_one);
			holder.rightButton = (TextView) convertView.findViewById(R.id.orders_two);
			holder.divider = convertView.findViewById(R.id.vline);
			holder.statusText = (TextView) convertView.findViewById(R.id.tv_shop_status);

			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		// Only the last row drops its divider; recycled rows need it turned back on.
		if (position == orders.size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		holder.rootLayout.setVisibility(View.VISIBLE);
		final ShopOrder order = orders.get(position);
		// Cleared before one GoodOrderHistoryView is added per item, because a recycled row still
		// holds the previous order's item views.
		holder.bottomLayout.removeAllViews();
		for (Item item : order.getItems()) {
			holder.bottomLayout.addView(new GoodOrderHistoryView(context, item));
		}
		holder.arrowImage.setVisibility(View.GONE);
		holder.totalText.setText("￥ "+order.getTotalAmount());
		// Both buttons start hidden on every bind, and the status branches below reveal the ones
		// that apply, so an unlisted status leaves the row with no buttons.
		holder.leftButton.setVisibility(View.GONE);
		holder.rightButton.setVisibility(View.GONE);
		holder.statusText.setText(order.getStatus());
		

		// Type "Y" in any letter case marks a red-envelope order with a red title; any other
		// value, including null, is shown as a self-use order.
		if ("Y".equalsIgnoreCase(order.getType())) {
			holder.typeIcon.setBackgroundResource(R.drawable.hongbao_icon);
			holder.titleText.setText("红包订单");
			holder.titleText.setTextColor(holder.titleText.getResources().getColor(R.color.color_FF0000));
		} else {
			holder.typeIcon.setBackgroundResource(R.drawable.ziyong_icon);
			holder.titleText.setText("自用订单");
			holder.titleText.setTextColor(holder.titleText.getResources().getColor(R.color.black_0));
		}
		
		// Rejected or expired orders offer refund on the left and regift on the right.
		if ("已拒收".equals(order.getStatus()) || "已过期".equals(order.getStatus())) {
			holder.leftButton.setVisibility(View.VISIBLE);
			holder.rightButton.setVisibility(View.VISIBLE);
			holder.leftButton.setText("退款");
			holder.rightButton.setText("重新送礼");
		}else if("已付款".equals(order.getStatus())&"Y".equals(order.getType())){
			holder.leftButton.setVisibility(View.GONE);
			holder.rightButton.setVisibility(View.VISIBLE);
			holder.rightButton.setText("发送红包");
		}else if("已付款".equals(order.getStatus())&"N".equals(order.getType())){
			holder.leftButton.setVisibility(View.GONE);
			holder.rightButton.setVisibility(View.GONE);
		}else if("已收货".equals(order.getStatus())){
			holder.leftButton.setVisibility(View.GONE);
			holder.rightButton.setVisibility(View.GONE);
			holder.leftButton.setText("已收货");
		}else if("已接收".equals(order.getStatus())){
			holder.leftButton.setVisibility(View.GONE);
			holder.rightButton.setVisibility(View.GONE);
			holder.rightButton.setText("等待发货");
		}else if("已取消".equals(order.getStatus())){
			holder.leftButton.setVisibility(View.GONE);
			holder.rightButton.setVisibility(View.GONE);
			holder.leftButton.setText("已取消");
		}else if("待付款".equals(order.getStatus())){
			holder.leftButton.setVisibility(View.GONE);
			holder.rightButton.setVisibility(View.VISIBLE);
			holder.rightButton.setText("付款");
		} else if("退款中".equals(order.getStatus())){
			holder.leftButton.setVisibility(View.GONE);
			holder.rightButton.setVisibility(View.GONE);
			holder.leftButton.setText("退款中");
		}else if("已退款".equals(order.getStatus())){
			holder.leftButton.setVisibility(View.GONE);
			holder.rightButton.setVisibility(View.GONE);
			holder.leftButton.setText("已退款");
		}else if("已分享".equals(order.getStatus())){
			holder.leftButton.setVisibility(View.GONE);
			holder.rightButton.setVisibility(View.GONE);
			holder.leftButton.setText("已分享");
		}else if("待收货".equals(order.getStatus())){
			holder.leftButton.setVisibility(View.VISIBLE);
			holder.rightButton.setVisibility(View.VISIBLE);
			holder.leftButton.setText("查看物流");
			holder.rightButton.setText("确认收货");

		}

		// New listeners are set on every bind, so a tap acts on the order now shown in this
		// recycled row. The left listener passes the button's current text to handleOrderAction.
		holder.leftButton.setOnClickListener(new LeftButtonClickListener(this, order));
		holder.rightButton.setOnClickListener(new RightButtonClickListener(this, order));
		return convertView;
	}

}
