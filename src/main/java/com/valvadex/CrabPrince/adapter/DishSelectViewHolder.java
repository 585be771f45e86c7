/*
 * Caches one dish-selection row's child views, so recycled rows are rebound without repeated
 * lookups.
 */
package com.valvadex.CrabPrince.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class DishSelectViewHolder {
	/**菜品图片*/
	ImageView image;
	/**菜品名称*/
	TextView nameText;
	/**菜品价格*/
	TextView priceText;
	/**checkbox*/
	CheckBox checkBox;
}
