/*
 * Caches the image, title and date views of one news row between binds.
 */
package com.valvadex.CrabPrince.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NewsViewHolder {
	ImageView image;
    TextView title;
    TextView date;
}
