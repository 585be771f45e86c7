/*
 * Caches the child views of one order row, from the icon and title to the status, total and two
 * action buttons, and keeps the adapter that created it.
 */
package com.valvadex.CrabPrince.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class OrderViewHolder {
	final OrderAdapter adapter;

	OrderViewHolder(OrderAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView icon;
	TextView titleText;
	ImageView arrowImage;
	ImageView typeIcon;
	TextView totalLabel;
	TextView totalText;
	TextView leftButton;
	LinearLayout bottomLayout;
	TextView rightButton;
	TextView statusText;
	LinearLayout rootLayout;
	View divider;
}
