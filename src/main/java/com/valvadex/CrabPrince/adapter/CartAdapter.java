/*
 * Binds cart Items to swipeable rows. getItems hands out the adapter's own list, so a caller that
 * changes it must call notifyDataSetChanged. That call, like every selection toggle, also sends
 * message 1 to the handler. The delete strip's width comes from rightWidth, which is fixed in the
 * constructor.
 */
package com.valvadex.CrabPrince.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.entity.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车列表适配器：每行左边是商品（勾选框、图片、名称、价格、数量），右边是滑动后露出的“删除”。
 * 勾选或列表变化后给handler发消息1，由购物车界面重算合计和全选图标；点“删除”交给OnItemClickListener。
 */
public class CartAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	/**
	 * Width in pixels of the delete strip, applied when a row is first inflated.
	 */
	private int rightWidth;
	/**
	 * Starts empty; setItems may replace it with null, which getCount treats as zero rows.
	 */
	private List<Item> items = new ArrayList<Item>();
	private OnItemClickListener onItemClickListener;

	public CartAdapter(Context context, Handler handler, int rightWidth) {
		this.context = context;
		this.handler = handler;
		this.rightWidth = rightWidth;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Every refresh also sends message 1, so the totals follow list changes. The handler must be
	 * non-null or this throws.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		handler.sendEmptyMessage(1);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Layout params are set only on first inflate; recycled rows keep them.
			convertView = View.inflate(context, R.layout.layout_item_cart, null);
			// 左边占满一屏，右边“删除”宽度与SwipeListView滑出的宽度一致
			convertView.findViewById(R.id.ll_item_left).setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			convertView.findViewById(R.id.tv_item_delete).setLayoutParams(new LinearLayout.LayoutParams(
					rightWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		convertView.scrollTo(0, 0); // 复用的行可能是滑开过的行，显示时合上
		// position and item are final so the click listeners capture them. Both listeners are
		// replaced on every bind, so a recycled row acts on its current item.
		final Item item = items.get(position);
		final ImageView selectView = (ImageView) convertView.findViewById(R.id.iv_item_select);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_item_image);
		((TextView) convertView.findViewById(R.id.tv_item_name)).setText(item.getProductName());
		((TextView) convertView.findViewById(R.id.tv_item_price)).setText("￥ " + item.getRetailPrice());
		((TextView) convertView.findViewById(R.id.tv_item_count)).setText("x" + item.getQuantity());
		ImageLoader.getInstance().displayImage(item.getThumbUrl(), imageView, MyApplication.createDefaultImageOptions());
		selectView.setImageResource(item.isSelect() ? R.drawable.select_icon : R.drawable.un_select_icon);
		selectView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the flag on the shared Item, so the choice survives scrolling and getItems
				// callers see it. The icon is updated directly without rebinding the row.
				item.setSelect(!item.isSelect());
				selectView.setImageResource(item.isSelect() ? R.drawable.select_icon : R.drawable.un_select_icon);
				handler.sendEmptyMessage(1);
			}
		});
		convertView.findViewById(R.id.tv_item_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a tap on delete does nothing.
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(v, position);
				}
			}
		});
		return convertView;
	}
}
