/*
 * Shows one reservation order, fetched by the foodOrderId in the launching intent, and lets the
 * user pay for it while it is still payable. onCreate reads the id, initViews binds the views and
 * starts a GET with request type 0, and onSuccess parses the data field with Gson into orderDetail
 * and calls fillData. pay() relies on that loaded detail and passes its trade number, deposit and
 * dish count to PayActivity.
 */
package com.valvadex.CrabPrince.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.PayActivity;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.ReservationOrderDetail;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.utils.HttpUtils;
import com.valvadex.CrabPrince.view.wheelview.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationOrderDetailActivity extends ActivitySupport implements HttpUtils.CallBack{
	private LinearLayout leftMenuLayout;
	private LinearLayout rightMenuLayout;
	private View itemView;
	private TextView itemNameText;
	private TextView itemPriceText;
	private TextView eatTimeText;
	private TextView personNumText;
	private TextView contactText;
	private TextView boxText;
	private TextView restNameText;
	private TextView hotDishNumText;
	private TextView coldDishNumText;
	private TextView payMoneyText;
	private TextView payText;
	private TextView orderIdText;
	private TextView orderTimeText;
	private TextView totalPricesText;
	private RelativeLayout payLayout;
	private TextView payButtonText;
	private TextView depositRatioText;
	
	/**
	 * Read from the intent in onCreate before initViews, which puts it into the request URL.
	 */
	private Long foodOrderId;
	
	/**
	 * Null until the detail request succeeds; pay() checks for this before using it.
	 */
	private ReservationOrderDetail orderDetail;
	
	/**
	 * Formats an order time given in epoch seconds as "MM-dd weekday HH:mm". Appending "000" turns
	 * seconds into milliseconds, so N seconds become N000 ms. Null, empty or the literal text
	 * "null" give an empty string.
	 */
	public static String formatEatTime(String time){
		if(time==null || "".equals(time) || time.equals("null")){
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");  
		Date date = new Date(Long.valueOf(time+"000"));
		String[] parts = sdf.format(date).split(" ");
		// weekday of the order time itself
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
	    // The weekday comes from TimePicker.getWeekDay applied to the order time's own
	    // DAY_OF_WEEK, and it sits between the date and the clock time.
	    return parts[0]+" "+TimePicker.getWeekDay(calendar.get(Calendar.DAY_OF_WEEK))+" "+parts[1];
	}
	
	/**
	 * Unlike formatEatTime, this takes a creation time already in milliseconds and uses it as it
	 * is; the same null, empty and "null" inputs give an empty string.
	 */
	public static String formatCreateTime(String time){
		if(time==null || "".equals(time) || time.equals("null")){
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
	    return sdf.format(new Date(Long.valueOf(time)));
	}
	
	private void initViews(){
		leftMenuLayout = (LinearLayout) findViewById(R.id.ll_reservation_order_detail_menu_left);
		rightMenuLayout = (LinearLayout) findViewById(R.id.ll_reservation_order_detail_menu_right);
		eatTimeText = (TextView) findViewById(R.id.tv_eat_time);
		personNumText = (TextView) findViewById(R.id.tv_person_num);
		contactText = (TextView) findViewById(R.id.tv_contact);
		boxText = (TextView) findViewById(R.id.tv_box);
		restNameText = (TextView) findViewById(R.id.tv_rest_name);
		hotDishNumText = (TextView) findViewById(R.id.tv_hot_dish_num);
		coldDishNumText = (TextView) findViewById(R.id.tv_cold_dish_num);
		payMoneyText = (TextView) findViewById(R.id.tv_paymoney);
		payText = (TextView) findViewById(R.id.tv_pay);
		orderIdText = (TextView) findViewById(R.id.tv_order_id);
		orderTimeText = (TextView) findViewById(R.id.tv_order_time);
		totalPricesText = (TextView) findViewById(R.id.tv_total_prices);
		payLayout = (RelativeLayout) findViewById(R.id.rl_pay);
		payButtonText = (TextView) findViewById(R.id.tv_btnpay);
		payLayout.setOnClickListener(this);
		depositRatioText = (TextView) findViewById(R.id.tv_depositratio);
		depositRatioText.setText("(消费额的"+AppConfig.depositRatio+"%)");
		
		//加载数据
		HttpUtils.doGet(this, "正在加载...", AppConfig.baseUrl+"food-order/details?foodOrderId="+foodOrderId, 0, this);
	}
	private void fillData(){
		// Only status PAYABLE keeps the pay button enabled; every other status, including null,
		// disables it and labels it as paid.
		if(!"PAYABLE".equals(orderDetail.getStatus())){
			payLayout.setEnabled(false);
			payButtonText.setText("已付款");
		}else{
			payLayout.setEnabled(true);
			payButtonText.setText("立即支付");
		}
		eatTimeText.setText(formatEatTime(orderDetail.getOrderTime()));
		personNumText.setText(orderDetail.getAttendance()+"");
		contactText.setText(orderDetail.getContacts() + " " + orderDetail.getPhone());
		boxText.setText("Y".equals(orderDetail.getNeedBox()) ? "是" : "否");
		coldDishNumText.setText("冷菜 x" + orderDetail.getColdNo());
		hotDishNumText.setText("热菜 x" + orderDetail.getHotNo());
		payMoneyText.setText("￥"+orderDetail.getDeposit());
		payText.setText("共计：￥"+orderDetail.getAmount());
		orderIdText.setText(orderDetail.getId());
		orderTimeText.setText(formatCreateTime(orderDetail.getCreateDate()));
		totalPricesText.setText("￥"+orderDetail.getAmount());
		
		// Items alternate between two columns: even indexes go left and odd indexes go right, so
		// five items show three on the left and two on the right. Each item gets a freshly
		// inflated row, and itemView and the two text fields are only reused as temporaries.
		for(int i = 0; i < orderDetail.getFoodOrderItem().size(); i++){
			itemView = View.inflate(this, R.layout.layout_item_reservation_order_detail_menu_list, null);
			itemNameText = (TextView) itemView.findViewById(R.id.tv_detail_name);
			itemPriceText = (TextView) itemView.findViewById(R.id.tv_detail_price);
			
			if(i%2 == 0){
				itemNameText.setText(orderDetail.getFoodOrderItem().get(i).getName());
				itemPriceText.setText("￥： " + orderDetail.getFoodOrderItem().get(i).getPrice());
				leftMenuLayout.addView(itemView);
			}else{
				itemNameText.setText(orderDetail.getFoodOrderItem().get(i).getName());
				itemPriceText.setText("￥： " + orderDetail.getFoodOrderItem().get(i).getPrice());
				rightMenuLayout.addView(itemView);
			}
			
		}
	}
	
	private void pay(){
		// Nothing to pay until the detail has loaded.
		if(orderDetail == null){
			return;
		}
		ShopOrder shopOrder = new ShopOrder();
		shopOrder.setTradeNo(orderDetail.getTradeNo());
		// The deposit string is parsed and passed to the pay page as the order total.
		shopOrder.setTotalAmount(Double.parseDouble(orderDetail.getDeposit()));
		
		Intent intent = new Intent(this,PayActivity.class);
		intent.putExtra("SHOP_ORDER", shopOrder);
		intent.putExtra("type", 1);
		// The dish count is cold plus hot, with both parsed from strings.
		intent.putExtra("count", Integer.parseInt(orderDetail.getColdNo())+Integer.parseInt(orderDetail.getHotNo()));
		
		startActivity(intent);
		// finish() takes the detail page off the back stack once payment starts.
		finish();
	}
	
	@Override
	protected String getPageTitle() {
		return "订单详情";
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.rl_pay:
				pay();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceStats) {
		setContentView(R.layout.activity_reservation_orderdetail);
		super.onCreate(savedInstanceStats);
		// getExtras() is used directly, so the launching intent must carry extras; getLong yields
		// 0 if foodOrderId is absent.
		foodOrderId = getIntent().getExtras().getLong("foodOrderId");
		initViews();
	}
	
	@Override
	public void onFailure(int requestType, int errCode, String error) {
	}

	@Override
	public void onSuccess(int requestType, String result) {
		JSONObject resultObject;
		try {
			resultObject = new JSONObject(result);
			// Replies whose status is not "200" are ignored, and the page stays unfilled.
			if("200".equals(resultObject.getString("status"))){
				//获取返回的JSON对象
				Gson gson = new Gson();
				
				switch (requestType) {
				case 0:
					orderDetail = gson.fromJson(resultObject.getString("data"), ReservationOrderDetail.class);
					fillData();
					break;
					
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
