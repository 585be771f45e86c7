/*
 * Dish ordering screen: a category list on the left, a dish list on the right, and counts and a
 * total price below. selectedMenu is static and holds the choices across categories, while
 * selectedDishes mirrors only the selected dishes of the category on screen. initData loads the
 * categories (request code 0), whose success then loads the menu without a category filter (code
 * 1). Tapping a category loads its dishes, also under code 1. The selection is cleared on the
 * ReservationFragment_clear event and in onDestroy, and EventBus registration pairs onCreate with
 * onDestroy.
 */
package com.valvadex.CrabPrince.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.adapter.DishCategoryAdapter;
import com.valvadex.CrabPrince.adapter.DishSelectAdapter;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.Dish;
import com.valvadex.CrabPrince.entity.DishCategory;
import com.valvadex.CrabPrince.entity.Menu;
import com.valvadex.CrabPrince.reservation.ConfirmReservationActivity;
import com.valvadex.CrabPrince.utils.HttpUtils;
import com.valvadex.CrabPrince.utils.HttpUtils.CallBack;
import com.valvadex.CrabPrince.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ReservationFragment extends BaseFragment implements OnItemClickListener, CallBack {
	/**
	 * Static, so it outlives a single fragment view and can be reached from other classes; it is
	 * cleared entirely only in clearSelection and onDestroy here.
	 */
	public static Menu selectedMenu = new Menu();
	/**
	 * Code of the chosen category, set on each left-list tap before that list redraws.
	 */
	public static String selectedCategory = "SPECIALTY";
	
	private ListView leftMenuList, rightMenuList;
	private DishCategoryAdapter categoryAdapter;
	private DishSelectAdapter dishAdapter;
	private List<DishCategory> categories = new ArrayList<>();
	private List<Dish> dishes = new ArrayList<>();
	/**
	 * The dishes on screen that are also in selectedMenu; these drive the select-all box.
	 */
	private List<Dish> selectedDishes = new ArrayList<> ();
	private TextView coldDishCountText, hotDishCountText, totalPricesText;
	private Button confirmButton;
	private CheckBox selectAllBox;

	private void bindViews(View view) {
		leftMenuList = (ListView) view.findViewById(R.id.lv_left_menu);
		rightMenuList = (ListView) view.findViewById(R.id.lv_right_menu);
		coldDishCountText = (TextView) view.findViewById(R.id.tv_count_cold_dish);
		hotDishCountText = (TextView) view.findViewById(R.id.tv_count_hot_dish);
		totalPricesText = (TextView) view.findViewById(R.id.tv_total_prices);
		confirmButton = (Button) view.findViewById(R.id.btn_choose_ok);
		selectAllBox = (CheckBox) view.findViewById(R.id.cb_select_all);
		
		confirmButton.setOnClickListener(this);
		rightMenuList.setOnItemClickListener(this);
		selectAllBox.setOnClickListener(this);
		leftMenuList.setOnItemClickListener(this);
	}
	
	/**
	 * selectedMenu.update() runs before any of the three getters read counts or price.
	 */
	private void updateSummary() {
		selectAllBox.setChecked(isAllSelected());
		coldDishCountText.setText("冷菜 x" + selectedMenu.update().getColdDishCount());
		hotDishCountText.setText("热菜 x" + selectedMenu.getHotDishCount());
		totalPricesText.setText("￥" + selectedMenu.getTotalPrices());
	}
	
	private boolean isAllSelected() {
		// True only for a non-empty list whose count matches the dishes shown, so 3 of 3 is true;
		// 0 of 0 is false, so an empty category never shows as all selected.
		return selectedDishes.size() > 0 && selectedDishes.size() == dishes.size();
	}
	
	/**
	 * Rebuilds selectedDishes from the menu for a newly loaded dish list, matching by equals; the
	 * caller clears the list first.
	 */
	private void syncSelectedDishes() {
		for(Dish s: selectedMenu.getDs()) {
			for(Dish d: dishes) {
				if (s.equals(d)) {
					selectedDishes.add(s);
				}
			}
		}
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_reservation, null);
		bindViews(view);
		return view;
	}

	@Override
	protected String getTitle() {
		return "订餐";
	}
	
	@Override
	protected void initData() {
		super.initData();
		categoryAdapter = new DishCategoryAdapter(categories, activity);
		dishAdapter = new DishSelectAdapter(dishes, activity);
		leftMenuList.setAdapter(categoryAdapter);
		rightMenuList.setAdapter(dishAdapter);
		String url = AppConfig.baseUrl + "cookshop/dish-categories";
		HttpUtils.doGet(activity, "正在加载...", url, 0, this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.cb_select_all:
			// When checked, this category's earlier picks leave the menu first so addAll does not
			// add them twice, and then every shown dish is added.
			if (selectAllBox.isChecked()) {
				selectedMenu.getDs().removeAll(selectedDishes);
				selectedMenu.getDs().addAll(dishes);
				selectedDishes.clear();
				selectedDishes.addAll(dishes);
			} else {
				// When unchecked, only the shown dishes leave the menu, and picks from other
				// categories stay.
				selectedMenu.getDs().removeAll(dishes);
				selectedDishes.clear();
			}
			dishAdapter.notifyDataSetChanged();
			updateSummary();
			break;
		case R.id.btn_choose_ok:
			// Confirmation opens only when the shared menu holds at least one dish, from any
			// category.
			if (selectedMenu.getDs().size() > 0) {
				Intent intentConfirm = new Intent(activity, ConfirmReservationActivity.class);
				startActivity(intentConfirm);
			} else {
				Toast.makeText(activity, "还没选菜呢~", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy so that clearSelection receives the tagged
		// event.
		EventBus.getDefault().register(this);
	}
	
	@Override 
	public void onResume() {
		super.onResume();
		// Redraws the summary and the dish list from the shared menu each time the fragment
		// resumes.
		updateSummary();
		dishAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(int statusCode, int resCode, String response) {
		LogUtil.showTost(response, resCode + "");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.lv_left_menu) {
			// Left list: remembers the category, redraws the left list, and fetches that
			// category's dishes under request code 1.
			selectedCategory = categories.get(position).getCode();
			categoryAdapter.notifyDataSetChanged();
			String url = AppConfig.baseUrl + "cookshop/menus" + "?category=" + categories.get(position).getCode();
			HttpUtils.doGet(url, 1, this);
		} else {
			// Right list: toggles the tapped dish in both the menu and selectedDishes so the two
			// stay in step.
			if (selectedMenu.getDs().contains(dishes.get(position))) {
				selectedMenu.getDs().remove(dishes.get(position));
				selectedDishes.remove(dishes.get(position));
			} else {
				selectedMenu.getDs().add(dishes.get(position));
				selectedDishes.add(dishes.get(position));
			}
			dishAdapter.notifyDataSetChanged();
			updateSummary();
		}
	}

	@Override
	public void onSuccess(int resCode, String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Non-200 replies and JSON errors leave the lists as they were.
			if ("200".equals(jsonObject.getString("status"))) {
				Gson gson = new Gson();
				List<Dish> ds;
				switch (resCode) {
				case 0:
					List<DishCategory> dcs = gson.fromJson(jsonObject.getString("data"), new DishCategoryListToken(this).getType());
					categories.clear();
					categories.addAll(dcs);
					categoryAdapter.notifyDataSetChanged();
					// Loading the categories leads straight into an unfiltered menu request, so
					// the dish list fills when the screen first shows.
					HttpUtils.doGet(AppConfig.baseUrl+"cookshop/menus", 1, this);
					break;
				case 1:
					ds = gson.fromJson(jsonObject.getString("data"), new DishListToken(this).getType());
					dishes.clear();
					dishes.addAll(ds);
					// The selection is rebuilt for the new dish list, since selectedDishes covers
					// only the dishes on screen.
					selectedDishes.clear();
					syncSelectedDishes();
					dishAdapter.notifyDataSetChanged();
					updateSummary();
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/** 订餐提交后ConfirmReservationActivity发出：清空已选菜品，同onDestroy */
	@Subscriber(tag = "ReservationFragment_clear")
	public void clearSelection(String event) {
		// The same reset as onDestroy; the dish adapter is not redrawn here.
		selectedMenu.clear();
		selectedDishes.clear();
	}

	@Override 
	public void onDestroy(){
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		selectedMenu.clear();
		selectedDishes.clear();
	}
}
