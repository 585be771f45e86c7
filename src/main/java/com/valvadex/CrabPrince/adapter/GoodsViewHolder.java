/*
 * Caches both halves of one two-good row: for each half, a container, image, title, price and
 * summary text.
 */
package com.valvadex.CrabPrince.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GoodsViewHolder {
	LinearLayout leftContainer;
	ImageView leftImage;
	TextView leftTitle;
	TextView leftPrice;
	TextView leftBuyerCount;
	
	LinearLayout rightContainer;
	ImageView rightImage;
	TextView rightTitle;
	TextView rightPrice;
	TextView rightBuyerCount;

}
