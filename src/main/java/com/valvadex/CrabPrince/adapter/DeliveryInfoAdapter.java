/*
 * Feeds delivery tracking entries into a ListView, one row per DeliveryInfo in list order. getView
 * reuses recycled rows through a DeliveryViewHolder kept in the view tag, fills in the description
 * and a formatted timestamp, and colors the first row differently from the rest. The two connector
 * strips of each row are blanked at the ends of the list, so the drawn timeline starts at the
 * first entry and stops at the last.
 */
package com.valvadex.CrabPrince.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.entity.DeliveryInfo;
import com.valvadex.CrabPrince.utils.DateUtil;

import java.util.List;

public class DeliveryInfoAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so changes to this list appear after the ListView is told to
	 * refresh.
	 */
	private List<DeliveryInfo> deliveryInfos;
	private LayoutInflater inflater;
	private Context context;

	public DeliveryInfoAdapter(Context context, List<DeliveryInfo> deliveryInfos) {
		this.context = context;
		this.deliveryInfos = deliveryInfos;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return deliveryInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return deliveryInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeliveryViewHolder holder;
		// Child views are looked up only when a row is first inflated; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new DeliveryViewHolder(this);
			convertView = inflater.inflate(R.layout.layout_item_delivery_info,
					null);
			holder.pointIcon = (ImageView) convertView
					.findViewById(R.id.iv_point);
			holder.line1 = (TextView) convertView.findViewById(R.id.tv_line1);
			holder.line2 = (TextView) convertView.findViewById(R.id.tv_line2);
			holder.descText = (TextView) convertView
					.findViewById(R.id.tv_express_desc);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.tv_express_date);
			convertView.setTag(holder);
		} else {
			holder = (DeliveryViewHolder) convertView.getTag();
		}
		DeliveryInfo info = deliveryInfos.get(position);
		holder.descText.setText(info.getContent());
		holder.dateText.setText(DateUtil.convertLongToString(info.getTime()));
		// the newest entry is highlighted
		if (position == 0) {
			holder.pointIcon.setImageResource(R.drawable.point_01);
			holder.descText.setTextColor(context.getResources().getColor(
					R.color.color_f53a1c));
			holder.dateText.setTextColor(context.getResources().getColor(
					R.color.color_f53a1c));
		} else {
			// Rows other than the first get their icon and gray text set explicitly, because a
			// recycled view may last have been row 0.
			holder.pointIcon.setImageResource(R.drawable.point_02);
			holder.descText.setTextColor(context.getResources().getColor(
					R.color.color_a0a0a0));
			holder.dateText.setTextColor(context.getResources().getColor(
					R.color.color_a0a0a0));
		}
		// The first row drops line1, the last row drops line2, and a single row drops both. Every
		// branch sets both strips because recycled rows keep their old background. With three
		// entries, row 0 shows only line2, row 1 shows both, and row 2 shows only line1.
		if (getCount() == 1 && position == 0) {
			holder.line1.setBackground(null);
			holder.line2.setBackground(null);
		} else {
			if (position == 0) {
				holder.line1.setBackground(null);
			} else {
				holder.line1.setBackgroundResource(R.drawable.delivery_line);
			}
			if (position == getCount() - 1) {
				holder.line2.setBackground(null);
			} else {
				holder.line2.setBackgroundResource(R.drawable.delivery_line);
			}
		}
		return convertView;
	}

}
