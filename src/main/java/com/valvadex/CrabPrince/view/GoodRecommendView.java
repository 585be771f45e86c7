/*
 * Builds one tile for a recommended product from a Goods object, showing its name, price and
 * image. Each tile is sized so that four fit across the screen. Tapping a tile opens
 * GoodDetailActivity for that product. The context must be an Activity, because the constructor
 * casts it to read the screen width before initView uses that width.
 */
package com.valvadex.CrabPrince.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.entity.Goods;
import com.valvadex.CrabPrince.shopping.GoodDetailActivity;
import com.valvadex.CrabPrince.utils.CommonUtils;

public class GoodRecommendView extends LinearLayout{
	private LayoutInflater inflater;
	private View view;
	Context context;
	private int width;
	Goods good;
	
	public GoodRecommendView(Context context,Goods good) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context=context;
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		float density = dm.density;
		width = dm.widthPixels;
		this.good=good;
		initView();
	}
	
	private void initView(){
		view = inflater.inflate(R.layout.layout_item_goods_view, null);
		// Each tile is a quarter of the screen width after 20 dp is taken off. Example: on a 1080
		// px screen where 20 dp is 60 px, (1080 - 60) / 4 gives 255 px per tile.
		view.setLayoutParams(new LayoutParams((width-CommonUtils.dip2px(context, 20))/4,
				LayoutParams.WRAP_CONTENT));
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		tv_title.setText(good.getProductName());
		tv_price.setText("￥ "+good.getProductPrice());
		ImageLoader.getInstance().displayImage(good.getImageUrl(), iv,MyApplication.createDefaultImageOptions());
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent();
				// The detail screen gets the product id under the key "id".
				it.putExtra("id", good.getProductId());
				it.setClass(context, GoodDetailActivity.class);
				context.startActivity(it);
			}
		});
		addView(view);
	}
}
