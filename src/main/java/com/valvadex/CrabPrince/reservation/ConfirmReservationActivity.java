/*
 * Lets the user confirm a table reservation built from the dishes in the shared
 * ReservationFragment.selectedMenu, after filling in the date, party size, contact details and box
 * choice. One bottom popup wheel serves as either the date picker or the party-size picker, and
 * pickerType records which one opened it so the submit button writes back to the right field.
 * Tapping the pay area checks the fields, the phone number and the login, then posts the order as
 * JSON with request type 0. onSuccess clears the shared menu through EventBus and moves on to
 * PayActivity with the returned trade number and deposit.
 */
package com.valvadex.CrabPrince.reservation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.PayActivity;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.adapter.DishAdapter;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.Dish;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.fragment.ReservationFragment;
import com.valvadex.CrabPrince.login.LoginActivity;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.GlobalFunctions;
import com.valvadex.CrabPrince.utils.HttpUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.valvadex.CrabPrince.view.wheelview.ScreenInfo;
import com.valvadex.CrabPrince.view.wheelview.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

@SuppressLint("NewApi")
public class ConfirmReservationActivity extends ActivitySupport
		implements PopupWindow.OnDismissListener, RadioGroup.OnCheckedChangeListener, HttpUtils.CallBack{
	private TextView dateText;
	private TextView personNumText;
	private EditText contactNameEdit;
	private EditText contactPhoneEdit;
	private RadioGroup boxRadioGroup;
	private TextView coldDishCountText;
	private TextView hotDishCountText;
	private TextView totalPricesText;
	private ImageButton deleteButton;
	private ListView menuListView;
	private RelativeLayout payLayout;
	private TextView depositRatioText;
	
	private DishAdapter menuAdapter;
	
	
	TimePicker timePicker;
	private View bgView;
	private PopupWindow popupWindow;
	private View popupView;
	private View submitButton;
	private View cancelButton;
	
	/**
	 * Argument for the next delete-button tap; it flips after each tap, so taps alternate between
	 * turning delete mode on and off, starting with on.
	 */
	boolean nextDeleteMode = true;
	int pickerType = 0;	//0:无，1：人数选择器，2：日期选择器
	
	/**
	 * Sent to the server as needBox: "Y" or "N", set from the radio group and "N" until the user
	 * picks.
	 */
	String needBox = "N";
	
	/**
	 * Turns the picker's date text into an epoch-seconds string for orderTime. The text needs at
	 * least three space-separated parts: the first starts with a two-digit month and reads like
	 * MM月dd日, the third is HH:mm, and the middle part is dropped. The text carries no year, so a
	 * month earlier than the current one is taken as next year; a text starting "02" read while
	 * the current month is 11 gets next year's number. A parse failure returns an empty string.
	 */
	public static String parseOrderTime(String s){
		String[] parts = s.split(" ");
		if(Integer.parseInt(parts[0].substring(0, 2)) < Calendar.getInstance().get(Calendar.MONTH) + 1){
			s = (Calendar.getInstance().get(Calendar.YEAR) + 1) + "年" + parts[0] + " " + parts[2];
		}else{
			s = Calendar.getInstance().get(Calendar.YEAR) + "年" + parts[0] + " " + parts[2];
		}
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String date = "";
		try {
			// getTime is in milliseconds; dividing by 1000 gives seconds, matching formatEatTime,
			// which reads orderTime back by appending three zeros. Parsing uses the device's
			// default time zone.
			date = String.valueOf(sdf.parse(s).getTime()/1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return date;
	}

	
	private void initViews() {
		dateText = (TextView) findViewById(R.id.tv_date);
		personNumText = (TextView) findViewById(R.id.tv_person_num);
		contactNameEdit = (EditText) findViewById(R.id.edt_contact_name);
		contactPhoneEdit = (EditText) findViewById(R.id.edt_contact_phone_num);
		boxRadioGroup = (RadioGroup) findViewById(R.id.rg);
		coldDishCountText = (TextView) findViewById(R.id.tv_cold_dish_count);
		hotDishCountText = (TextView) findViewById(R.id.tv_hot_dish_count);
		totalPricesText = (TextView) findViewById(R.id.tv_total_prices);
		deleteButton = (ImageButton) findViewById(R.id.ibtn_del);
		menuListView = (ListView) findViewById(R.id.lv_order_menu);
		payLayout = (RelativeLayout) findViewById(R.id.rl_pay);
		depositRatioText = (TextView) findViewById(R.id.tv_depositratio);
		depositRatioText.setText("(消费额的"+AppConfig.depositRatio+"%)");
		
		//日期/人数选择器
		{
			// bgView is a dimming overlay: the show methods set its alpha to 0.5 and onDismiss
			// puts it back to 0.
			bgView = findViewById(R.id.bgView);
			popupView = View.inflate(this, R.layout.layout_popwin_timepicker, null);
			
			submitButton = popupView.findViewById(R.id.btnSubmit);
			cancelButton = popupView.findViewById(R.id.btnCancel);
			
			submitButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			
			View timepickerview = popupView.findViewById(R.id.timepicker);
			ScreenInfo screenInfo = new ScreenInfo((Activity) context);
			// One TimePicker inside one popup serves both pickers; each show method reconfigures
			// it before opening.
			timePicker = new TimePicker(timepickerview);
			timePicker.screenheight = screenInfo.getHeight();
			
			popupWindow = new PopupWindow();
			popupWindow.setContentView(popupView);
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
			// A PopupWindow needs a background to close on outside touches and the back key; with
			// setFocusable(true) the popup also takes input while it is open.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(R.style.popwin_anim_style);
			popupWindow.update();
			// Every way the popup closes, whether submit, cancel or an outside touch, ends in
			// onDismiss, which removes the dimming.
			popupWindow.setOnDismissListener(this);
		}
		
		dateText.setOnClickListener(this);
		personNumText.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		payLayout.setOnClickListener(this);
		
		boxRadioGroup.setOnCheckedChangeListener(this);
		
		// The adapter and this activity read the same static selectedMenu, so the list and the
		// summary show one shared selection.
		menuAdapter = new DishAdapter(ReservationFragment.selectedMenu, this);
		menuListView.setAdapter(menuAdapter);
		
		refreshDishSummary();
	}
	private void submitOrder() {
		HttpUtils httpUtils = new HttpUtils();
		
		// params must be json
		JSONObject params = new JSONObject();
		try {
			params.put("attendance", personNumText.getText().toString()==null ? "10" : personNumText.getText().toString());
			// The epoch-seconds string from parseOrderTime, or empty if the date text could not be
			// parsed.
			params.put("orderTime", parseOrderTime(dateText.getText().toString()));
			params.put("needBox", needBox);
			params.put("phone", contactPhoneEdit.getText().toString());
			params.put("contacts", contactNameEdit.getText().toString());
			
			// Each dish becomes a {quantity, foodId} object in menu order; index follows the loop
			// position, so put(index, ...) appends.
			int index = 0;
			JSONArray dishArray = new JSONArray();
			for (Dish d : ReservationFragment.selectedMenu.getDs()) {
				JSONObject dish = new JSONObject();
				dish.put("quantity", d.getQuantity());
				dish.put("foodId", d.getId());
				dishArray.put(index, dish);
				index++;
			}
			
			params.put("foodOrderItem", dishArray);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// upload params to server
		httpUtils.post(this, AppConfig.baseUrl+"food-order/booking", params.toString(), 0, this);
	}
	
	/**
	 * 显示日期选择器
	 */
	private void showDateTimePicker(){
		// Set before the popup opens, so the submit button writes the result into dateText.
		pickerType = 2;
		GlobalFunctions.hideSoftKeyboard(this);
		bgView.setAlpha(0.5f);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		// Starts the wheels at the current moment; the month is passed as Calendar gives it,
		// zero-based.
		timePicker.setPicker(year, month, day, hour, min);
		timePicker.setCyclic(false);
		popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 显示人数选择器
	 */
	private void showPersonNumPicker(){
		// pickerType 1 routes the submit result into personNumText.
		pickerType = 1;
		GlobalFunctions.hideSoftKeyboard(this);
		bgView.setAlpha(0.5f);
		
		timePicker.setPicker();
		timePicker.setCyclic(false);
		popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
	}
	
	@Override
	protected String getPageTitle() {
		return "确认订单";
	}

	/**
	 * 更新已点列表的信息：冷菜 * 数量；热菜 * 数量；总价格
	 */
	public void refreshDishSummary(){
		// update() is called first, as onSuccess also does, before the counts and total are read.
		ReservationFragment.selectedMenu.update();
		
		coldDishCountText.setText("冷菜 x"+ReservationFragment.selectedMenu.getColdDishCount());
		hotDishCountText.setText("热菜 x"+ReservationFragment.selectedMenu.getHotDishCount());
		totalPricesText.setText("￥"+ReservationFragment.selectedMenu.getTotalPrices());
	}

	/**
	 * 选择是否需要餐盒
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId){
			case R.id.rbtn_yes:
				needBox = "Y";
				break;
				
			case R.id.rbtn_no:
				needBox = "N";
				break;
		}
	}


	/**
	 * 按钮回调
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.tv_date:
				showDateTimePicker();
				break;
			
			case R.id.tv_person_num:
				showPersonNumPicker();
				break;
			
			case R.id.ibtn_del:
				menuAdapter.setDeleteMode(nextDeleteMode);
				nextDeleteMode = !nextDeleteMode;
				break;
				
			case R.id.btnSubmit:
				// pickerType picks the target field; with 0 nothing is written and the popup just
				// closes.
				if(pickerType == 1){
					personNumText.setText(timePicker.getTime());
				}
				if(pickerType == 2){
					dateText.setText(timePicker.getTime());
				}
				popupWindow.dismiss();
				break;
				
			case R.id.btnCancel:
				popupWindow.dismiss();
				break;
				
			case R.id.rl_pay:
				// The checks run in a fixed order, and each one ends the case with break: all
				// fields filled and at least one dish, then the phone format, then the login. The
				// order is submitted only when all of them pass.
				if(	dateText.getText().toString() == null || "".equals(dateText.getText().toString())
				 || personNumText.getText().toString() == null || "".equals(personNumText.getText().toString())
				 || contactNameEdit.getText().toString() == null || "".equals(contactNameEdit.getText().toString())
				 || contactPhoneEdit.getText().toString() == null || "".equals(contactPhoneEdit.getText().toString())
				 || ReservationFragment.selectedMenu.getDs().size() <= 0){
					Toast.makeText(this, "请完善信息~", Toast.LENGTH_SHORT).show();
					break;
				}
				// Accepts exactly 11 digits beginning 13x, 15x except 154, 17x, 180, or 185 to
				// 189; the class [^4,\D] excludes 4, a comma and any non-digit. So 15412345678 and
				// 18112345678 both fail.
				Pattern telRegex = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0,5-9]))\\d{8}$");
		        Matcher matcher = telRegex.matcher(contactPhoneEdit.getText().toString());
		        if(!matcher.matches()){
		        	Toast.makeText(this, "请填写正确的手机号~", Toast.LENGTH_SHORT).show();
		        	break;
		        }
		        // Without a user id the order is not sent; the user is taken to LoginActivity and
		        // has to tap pay again afterwards.
		        if(CommonUtils.empty(application.getUserDetails().getUser().getId())){
		        	Toast.makeText(this, "请先登录~", Toast.LENGTH_SHORT).show();
		        	Intent intent = new Intent(this,LoginActivity.class);
		        	startActivity(intent);
		        	break;
		        }
				submitOrder();
				break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceStats) {
		setContentView(R.layout.activity_confirm_reservation);
		super.onCreate(savedInstanceStats);
		initViews();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDismiss() {
		bgView.setAlpha(0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onFailure(int requestType, int errCode, String error) {
		LogUtil.showTost(error, "" + errCode);
	}


	@Override
	public void onSuccess(int requestType, String result) {
		JSONObject resultObject;
		try {
			resultObject = new JSONObject(result);
			// status is compared as the string "200"; any other value shows the server's message
			// as a toast.
			if("200".equals(resultObject.getString("status"))){
				//获取返回的JSON对象
				
				switch (requestType) {
				case 0:
					JSONObject data = resultObject.getJSONObject("data");
					// Tells the fragment, under the EventBus tag ReservationFragment_clear, to
					// clear its selection; the posted value is only an empty string.
					EventBus.getDefault().post("", "ReservationFragment_clear");
					
					ShopOrder shopOrder = new ShopOrder();
					shopOrder.setTradeNo(data.getString("tradeNo"));
					// The returned deposit, not the full price, becomes the order total handed to
					// the pay page.
					shopOrder.setTotalAmount(data.getDouble("deposit"));
					
					Intent intent = new Intent(ConfirmReservationActivity.this, PayActivity.class);
					intent.putExtra("type", 1);
					// The count is cold plus hot dishes, each read after an update() call on the
					// shared menu.
					intent.putExtra("count", ReservationFragment.selectedMenu.update().getColdDishCount()+
							ReservationFragment.selectedMenu.update().getHotDishCount());
					intent.putExtra("SHOP_ORDER", shopOrder);
					startActivity(intent);
					
					// finish() removes this page, so going back from the pay page does not return
					// to the booked form.
					finish();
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
