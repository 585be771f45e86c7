/*
 * Builds one item row for an order from an Item. It inflates layout_item_order_view and shows the
 * product name, retail price and quantity, then loads the image with the app's default image
 * options. All of this runs once in the constructor, and the row becomes this layout's only child.
 */
package com.valvadex.CrabPrince.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.entity.Item;
import com.valvadex.CrabPrince.utils.CommonUtils;

public class OrderShopView extends LinearLayout{
	private LayoutInflater inflater;
	private View view;
	private Context context;
	private Item it;
	public OrderShopView(Context context,Item it) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context=context;
		this.it=it;
		initView();
	}
	private void initView(){
		view = inflater.inflate(R.layout.layout_item_order_view, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
		
		tv_title.setText(it.getProductName());
		// An empty retail price is shown as "￥ 0.00", and the quantity gets an "x" prefix.
		tv_price.setText("￥ "+(CommonUtils.empty(it.getRetailPrice())?"0.00":it.getRetailPrice()));
		tv_count.setText("x"+it.getQuantity());
		
		// Unlike the history rows, this row uses the image URL rather than the thumbnail URL,
		// together with the default display options.
		ImageLoader.getInstance().displayImage(it.getImageUrl(), iv,MyApplication.createDefaultImageOptions());
		
		addView(view);
	}
}
