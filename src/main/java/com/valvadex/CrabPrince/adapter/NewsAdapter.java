/*
 * Shows news items in a ListView, each with a title, an image loaded through the shared
 * ImageLoader, and a publish time. The list is supplied through setNews, and getCount reports no
 * rows while it is null. The publish time arrives as a numeric string and is reformatted through
 * DateUtil into month, day, hour and minute.
 */
package com.valvadex.CrabPrince.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.entity.News;
import com.valvadex.CrabPrince.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Silences the lint warning for a SimpleDateFormat built without an explicit locale.
 */
@SuppressLint("SimpleDateFormat")
public class NewsAdapter extends BaseAdapter implements View.OnClickListener {
	private List<News> newsList;
	private Context context;
	
	public NewsAdapter(Context context) {
		this.context = context;
	}
	
	public void setNews(List<News> newsList){
		this.newsList = newsList;
	}
	
	@Override
	public int getCount() {
		return newsList==null?0:newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final News data = (News) getItem(position);
		NewsViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new NewsViewHolder();
			convertView = View.inflate(context, R.layout.layout_item_news_list,null);//直接指定视图里面的布局
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv); 
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NewsViewHolder) convertView.getTag();
		}
		
		viewHolder.title.setText(new StringBuilder().append(data.getTitle()).toString());
		ImageLoader.getInstance().displayImage(data.getImageUrl(),viewHolder.image,MyApplication.createDefaultImageOptions());
		// publishTime must be a decimal number string, because Long.valueOf throws
		// NumberFormatException on anything else, including null.
		Date publishDate = DateUtil.str2Date(DateUtil.timestampt2Date(Long.valueOf(data.getPublishTime())));
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		String date = DateUtil.date2Str(publishDate, "MM-dd HH:mm");
		String today = sdf.format(new Date());
		// Today's date in "MM-dd" form is compared with DateUtil.getDay of the publish time. In
		// both branches the label is the prefix followed by the "MM-dd HH:mm" form.
		if(today.equals(DateUtil.getDay(publishDate.getTime()))){	
			viewHolder.date.setText("发布时间： "+date.toString());
		}else{
			viewHolder.date.setText("发布时间： "+date.toString());
		}
		
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
	}
	
}
