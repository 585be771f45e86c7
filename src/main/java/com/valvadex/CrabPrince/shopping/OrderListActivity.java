/*
 * Lists the user's orders filtered by the status passed as "ORDER_TYPE", one page at a time.
 * loadOrders builds the request from orderType and pageNo and hands the reply to OrderListHandler.
 * refreshList stops both list indicators and gives the shared orders list to the adapter.
 * onRefresh resets to page 1 and onLoadMore advances the page, although initViews turns both pull
 * gestures off.
 */
package com.valvadex.CrabPrince.shopping;

import android.os.Bundle;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.adapter.OrderAdapter;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.xlistview.XListView;
import com.valvadex.CrabPrince.xlistview.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends ActivitySupport implements IXListViewListener {

	XListView listView;
	OrderAdapter adapter;
	/**
	 * One-based page index sent as "current".
	 */
	int pageNo = 1;
	private String orderType = "";
	List<ShopOrder> orders = new ArrayList<ShopOrder>();

	private void initViews() {
		orderType = getIntent().getStringExtra("ORDER_TYPE");
		listView = (XListView) findViewById(R.id.lv_order_list);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		adapter = new OrderAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OrderItemClickListener(this));
		loadOrders();
	}

	private void loadOrders() {
		CommonUtils.showProgressDialog(this, "正在加载...");
		// Example: type "2" on page 3 gives ...list?status=2&current=3&pageSize= followed by
		// AppConfig.pageSize. A missing extra makes orderType null, which concatenates as
		// "status=null".
		String url = AppConfig.BASE_URL + "product-order/list?status=" + orderType
				+ "&current=" + pageNo + "&pageSize=" + AppConfig.pageSize;
		MyApplication.httpClient.get(url, new OrderListHandler(this));
	}

	final void refreshList() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// The adapter receives the whole orders list each time.
		adapter.setOrders(orders);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected String getPageTitle() {
		return "我的订单";
	}

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_list);
		super.onCreate(savedInstanceState);
		initViews();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {
		// The page number goes up before the request, and back if it fails; onRefresh resets it to 1.
		pageNo++;
		loadOrders();
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		loadOrders();
	}

}
