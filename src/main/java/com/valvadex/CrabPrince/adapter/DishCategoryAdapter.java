/*
 * Lists dish categories for a selection menu, one row per DishCategory showing its code
 * description. The adapter keeps no selection state: each bind compares the row's code with the
 * static ReservationFragment.selectedCategory and shades the matching row, so the list must be
 * redrawn after that field changes.
 */
package com.valvadex.CrabPrince.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.entity.DishCategory;
import com.valvadex.CrabPrince.fragment.ReservationFragment;

import java.util.List;

public class DishCategoryAdapter extends BaseAdapter {
	private List<DishCategory> categories;
	private Context context;

	public DishCategoryAdapter(List<DishCategory> categories, Context context) {
		this.categories = categories;
		this.context = context;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DishCategoryViewHolder holder;
		if (convertView == null) {
			holder = new DishCategoryViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_item_left_menu_select_dish, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
			convertView.setTag(holder);
		} else {
			holder = (DishCategoryViewHolder) convertView.getTag();
		}
		holder.nameText.setText(((DishCategory) getItem(position))
				.getCodeDesc());
		// equals is called on the shared field, so it must be set before any row is drawn; a null
		// value would throw here.
		if (ReservationFragment.selectedCategory.equals(((DishCategory) getItem(position))
				.getCode())) {
			holder.background.setBackgroundColor(Color.parseColor("#60AEAEAE"));
		} else {
			// Rows that do not match are set back to white, because a recycled view may still
			// carry the shaded background.
			holder.background.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		
		return convertView;
	}

}
