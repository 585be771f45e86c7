/*
 * Lays goods out two per ListView row, so row r shows good 2r on the left and good 2r+1 on the
 * right. getCount turns the number of goods into a row count. getView binds both halves of a
 * recycled GoodsViewHolder, loading images through the shared ImageLoader, and hides the right
 * half when an odd count leaves one good on the last row. Each half gets a click listener that
 * carries its own Goods.
 */
package com.valvadex.CrabPrince.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.entity.Goods;

import java.util.List;

public class GoodsAdapter extends BaseAdapter{
	/**
	 * Package-private because the click listeners read it to start the detail activity.
	 */
	Context context;
	private List<Goods> goods;
	
	public GoodsAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * While goods is null, getCount returns 0 and no rows are bound.
	 */
	public void setGoods(List<Goods> goods) {
		this.goods = goods;
	}
	
	// two goods per row
	@Override
	public int getCount() {
			// The count is rounded up: 5 goods give 5/2+1 = 3 rows, 4 goods give 2 rows, and a
			// null or empty list gives 0.
			int rows=0;
			if(goods!=null&&goods.size()!=0){
				    if(goods.size() % 2 ==0){
				    	rows =goods.size()/2;
				    }else if(goods.size() % 2!=0){
				    	rows =goods.size()/2+1;
				    }
				}
			return rows;
	}

	/**
	 * Takes an index into goods, not a row position; getView converts a row to an index with
	 * position*2.
	 */
	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new GoodsViewHolder();
			convertView = View.inflate(context, R.layout.layout_item_goods_list,null);
			viewHolder.leftContainer = (LinearLayout) convertView.findViewById(R.id.ll_left);
			viewHolder.leftImage = (ImageView) convertView.findViewById(R.id.iv_left);
			viewHolder.leftTitle = (TextView) convertView.findViewById(R.id.tv_title_left);
			viewHolder.leftPrice = (TextView) convertView.findViewById(R.id.tv_price_left);
			viewHolder.leftBuyerCount = (TextView) convertView.findViewById(R.id.tv_buyer_count_left);
			
			viewHolder.rightContainer = (LinearLayout) convertView.findViewById(R.id.ll_right);
			viewHolder.rightImage = (ImageView) convertView.findViewById(R.id.iv_right);
			viewHolder.rightTitle = (TextView) convertView.findViewById(R.id.tv_title_right);
			viewHolder.rightPrice = (TextView) convertView.findViewById(R.id.tv_price_right);
			viewHolder.rightBuyerCount = (TextView) convertView.findViewById(R.id.tv_buyer_count_right);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GoodsViewHolder) convertView.getTag();
		}
		final Goods data = (Goods) getItem(position*2);
		ImageLoader.getInstance().displayImage(data.getImageUrl(),viewHolder.leftImage,MyApplication.createDefaultImageOptions());
		viewHolder.leftTitle.setText(data.getProductName());
		viewHolder.leftPrice.setText("￥"+data.getProductPrice());
		viewHolder.leftBuyerCount.setText(data.getSummary());
		// Set back to visible because the recycled row may have had its right half hidden.
		viewHolder.rightContainer.setVisibility(View.VISIBLE);
		viewHolder.leftContainer.setOnClickListener(new GoodsLeftClickListener(this, data));
		
		if((position*2+1)<goods.size()){
			Goods rightData = (Goods) getItem(position*2+1);
			ImageLoader.getInstance().displayImage(rightData.getImageUrl(),viewHolder.rightImage,MyApplication.createDefaultImageOptions());
			viewHolder.rightTitle.setText(rightData.getProductName());
			viewHolder.rightPrice.setText("￥"+rightData.getProductPrice());
			viewHolder.rightBuyerCount.setText(rightData.getSummary());
			viewHolder.rightContainer.setOnClickListener(new GoodsRightClickListener(this, rightData));
		}
		// Only the last row of an odd count meets this: with 5 goods, row 2 gives 2*2+1 = 5, which
		// equals the size. INVISIBLE keeps the space of the half in the layout.
		if((goods.size()%2==1)&&(position*2+1)==goods.size()){
			 viewHolder.rightContainer.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
