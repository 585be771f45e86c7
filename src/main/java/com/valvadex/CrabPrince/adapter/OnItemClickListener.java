/*
 * Callback for taps inside list rows, such as the cart's delete strip.
 */
package com.valvadex.CrabPrince.adapter;

import android.view.View;

/**
 * 列表中某一行（或行内控件）被点击：v 为被点的控件，pos 为行号。
 */
public interface OnItemClickListener {
	void onItemClick(View v, int pos);
}
