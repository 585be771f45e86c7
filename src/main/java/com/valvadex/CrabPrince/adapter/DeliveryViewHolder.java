/*
 * Holds the child views of one delivery row, found once at inflation and reused on every later
 * bind.
 */
package com.valvadex.CrabPrince.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DeliveryViewHolder {
	final DeliveryInfoAdapter adapter;
	ImageView pointIcon;
	TextView line1;
	TextView line2;
	TextView descText;
	TextView dateText;

	DeliveryViewHolder(DeliveryInfoAdapter adapter) {
		this.adapter = adapter;
	}
}
