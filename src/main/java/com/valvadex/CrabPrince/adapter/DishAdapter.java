/*
 * Shows the dishes of a Menu. Each call reads menu.getDs() directly, so the adapter keeps no copy
 * and always follows the live list. setDeleteMode toggles the per-row delete buttons and redraws.
 */
package com.valvadex.CrabPrince.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.entity.Dish;
import com.valvadex.CrabPrince.entity.Menu;
import com.valvadex.CrabPrince.reservation.ConfirmReservationActivity;

/**
 * 确认订单页的已点菜品：菜名、冷/热、价格；删除模式下每行有“删除”，
 * 删掉的菜从菜单中移除，并刷新页面的冷菜/热菜数与总价。
 */
public class DishAdapter extends BaseAdapter {
	private final Menu menu;
	private final ConfirmReservationActivity activity;
	private boolean deleteMode = false;

	public DishAdapter(Menu menu, ConfirmReservationActivity activity) {
		this.menu = menu;
		this.activity = activity;
	}

	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// menu and its dish list must be non-null here.
		return menu.getDs().size();
	}

	@Override
	public Object getItem(int position) {
		return menu.getDs().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.layout_item_confirm_dish, null);
		}
		final Dish dish = menu.getDs().get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(dish.getName());
		((TextView) convertView.findViewById(R.id.tv_type)).setText(dish.getType());
		((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + dish.getPrice());
		Button delButton = (Button) convertView.findViewById(R.id.btn_del_dish);
		delButton.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
		delButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove uses Dish.equals, which compares ids. If two rows share an id, the first
				// of them in the list is removed, which may not be the row tapped.
				menu.getDs().remove(dish);
				// The list is redrawn first, then refreshDishSummary recounts from the already
				// shortened list.
				notifyDataSetChanged();
				activity.refreshDishSummary();
			}
		});
		return convertView;
	}
}
