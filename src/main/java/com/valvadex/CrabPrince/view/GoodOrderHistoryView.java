/*
 * Builds one order-history row from an Item. It inflates layout_item_goods_order_history and fills
 * in the thumbnail, the product name, the price and the quantity. It then adds the row as this
 * layout's only child. All of this runs once in the constructor, so later changes to the Item are
 * not shown.
 */
package com.valvadex.CrabPrince.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.entity.Item;
import com.valvadex.CrabPrince.utils.CommonUtils;

public class GoodOrderHistoryView extends LinearLayout{
	private LayoutInflater inflater;
	private View view;
	private Context context;
	private Item it;
	public GoodOrderHistoryView(Context context,Item it) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context=context;
		this.it=it;
		initView();
	}
	private void initView(){
		view = inflater.inflate(R.layout.layout_item_goods_order_history, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		
		ImageLoader.getInstance().displayImage(it.getThumbUrl(), iv);
		tv_title.setText(it.getProductName());
		// An empty product price shows as "￥ 0.00". Any other value is shown after the currency
		// sign as stored. Quantity gets an "x" prefix, so 3 shows as "x3".
		tv_price.setText("￥ "+(CommonUtils.empty(it.getProductPrice())?"0.00":it.getProductPrice()));
		tv_count.setText("x"+it.getQuantity());
		
		addView(view);
	}
}
