/*
 * Caches the name text and background layout of one category row between binds.
 */
package com.valvadex.CrabPrince.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class DishCategoryViewHolder {
	TextView nameText;
	RelativeLayout background;
}
