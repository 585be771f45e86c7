/*
 * Lists the user's reservation orders under four tabs (all, payable, paid and finished) and opens
 * the detail page for a tapped order. Each tab click recolors the tabs and calls loadOrders, which
 * requests page 1 with request type 0. onSuccess then refills the orders list that backs the
 * adapter. The starting tab comes from statusIndex, read from the intent, and is chosen by
 * simulating a click on it.
 */
package com.valvadex.CrabPrince.reservation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.adapter.ReservationOrderAdapter;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.ReservationOrderItem;
import com.valvadex.CrabPrince.utils.HttpUtils;
import com.valvadex.CrabPrince.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationOrdersActivity extends ActivitySupport
	 implements  AdapterView.OnItemClickListener, HttpUtils.CallBack {
	private ListView orderListView;
	
	private TextView allTab;
	private TextView obligationTab;
	private TextView paidTab;
	private TextView confirmTab;
	
	private ReservationOrderAdapter orderAdapter;
	
	private List<ReservationOrderItem> orders = new ArrayList<ReservationOrderItem>();
	
	private int statusIndex = 0; //0:all 1:obligation 2:paid 3:confirm;
	
	private int pageNo = 1;
	/**
	 * Always restarts at page 1 and asks for pageSizeUnit*100 rows in one request. A null or empty
	 * status leaves out the status filter, which is how the All tab gets every order.
	 */
	private void loadOrders(String status){
		pageNo = 1;
		String url = AppConfig.baseUrl+"food-order/list";
		if(status==null || "".equals(status))
			HttpUtils.doGet(this, "正在加载...", url+"?current="+pageNo+"&pageSize="+(AppConfig.pageSizeUnit*100), 0, this);
		else
			HttpUtils.doGet(this, "正在加载...", url+"?status="+status+"&current="+pageNo+"&pageSize="+(AppConfig.pageSizeUnit*100), 0, this);
	}
	
	private void initViews(){
		orderListView = (ListView) findViewById(R.id.lv_orders);
		allTab = (TextView) findViewById(R.id.tv_all);
		obligationTab = (TextView) findViewById(R.id.tv_obligation);
		paidTab = (TextView) findViewById(R.id.tv_paid);
		confirmTab = (TextView) findViewById(R.id.tv_confirm);
		
		allTab.setOnClickListener(this);
		obligationTab.setOnClickListener(this);
		paidTab.setOnClickListener(this);
		confirmTab.setOnClickListener(this);
		
		orderListView.setOnItemClickListener(this);
		
		// performClick runs onClick for the chosen tab, so the first load follows the same path as
		// a user tap. A statusIndex outside 0 to 3 matches no case, so no tab is highlighted and
		// nothing loads.
		selectTab();
		
		orderAdapter=new ReservationOrderAdapter(this, orders);
		orderListView.setAdapter(orderAdapter);
	}
	private void selectTab(){
		switch(statusIndex){
		case 0:
			allTab.performClick();
			break;
		case 1:
			obligationTab.performClick();
			break;
		case 2:
			paidTab.performClick();
			break;
		case 3:
			confirmTab.performClick();
			break;
		}
	}
	private void resetTabColors(){
		// All tabs return to grey before onClick colors the selected one red.
		allTab.setTextColor(Color.parseColor("#333333"));
		obligationTab.setTextColor(Color.parseColor("#333333"));
		paidTab.setTextColor(Color.parseColor("#333333"));
		confirmTab.setTextColor(Color.parseColor("#333333"));
	}
	
	@Override
	protected String getPageTitle() {
		return "订餐订单";
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.tv_all:
			resetTabColors();
			allTab.setTextColor(Color.parseColor("#F53E1F"));
			loadOrders(null);
			break;
		case R.id.tv_obligation:
			resetTabColors();
			obligationTab.setTextColor(Color.parseColor("#F53E1F"));
			loadOrders("PAYABLE");
			break;
		case R.id.tv_paid:
			resetTabColors();
			paidTab.setTextColor(Color.parseColor("#F53E1F"));
			loadOrders("PAID");
			break;
		case R.id.tv_confirm:
			resetTabColors();
			confirmTab.setTextColor(Color.parseColor("#F53E1F"));
			// The confirm tab filters on status FINISHED.
			loadOrders("FINISHED");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceStats) {
		setContentView(R.layout.activity_ordering_orders);
		super.onCreate(savedInstanceStats);
		try{
			// The extra is read under the key "staus". getInt returns 0 when the key is absent,
			// and missing extras throw an exception that the catch absorbs; both cases leave the
			// All tab selected.
			statusIndex = getIntent().getExtras().getInt("staus");
		}catch(Exception e){
			e.printStackTrace();
		}
		initViews();
	}

	
	@Override
	public void onFailure(int requestType, int errCode, String error) {
		LogUtil.showTost(error, "" + errCode);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ReservationOrderDetailActivity.class);
		// position indexes the same orders list the adapter shows. The id string is parsed to a
		// long because the detail page reads foodOrderId with getLong.
		intent.putExtra("foodOrderId", Long.parseLong(orders.get(position).getId()));
		startActivity(intent);
	}


	@Override
	public void onSuccess(int requestType, String result) {
		JSONObject resultObject;
		try {
			resultObject = new JSONObject(result);
			if("200".equals(resultObject.getString("status"))){
				//获取返回的JSON对象
				Gson gson = new Gson();
				
				JSONObject data ;
				switch (requestType) {
				case 0:
					data = resultObject.getJSONObject("data");
					List<ReservationOrderItem> list = gson.fromJson(data.getString("list"), 
							new OrderListTypeToken(this).getType());
					// A type 0 reply is a fresh load, so orders is cleared and refilled in place,
					// not reassigned, because it is the list that was given to the adapter's
					// constructor.
					orders.clear();
					orders.addAll(list);
					orderAdapter.notifyDataSetChanged();
					break;
				case 1:
					data = resultObject.getJSONObject("data");
					List<ReservationOrderItem> orderList = gson.fromJson(data.getString("list"), 
							new OrderItemListType(this).getType());
					// A type 1 reply appends to the current list instead of replacing it.
					orders.addAll(orderList);
					orderAdapter.notifyDataSetChanged();
					break;
				}
				
			}else{
				//错误返回
				Toast.makeText(this, resultObject.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
}
