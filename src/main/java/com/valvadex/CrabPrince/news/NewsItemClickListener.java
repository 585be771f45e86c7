/*
 * Opens the detail screen for a tapped list row, passing the news id as the "id" extra.
 */
package com.valvadex.CrabPrince.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valvadex.CrabPrince.entity.News;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final NewsListActivity activity;
	NewsItemClickListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this.activity, NewsDatailActivity.class);// 详细动态
		// Rows are offset by one from newsList: position 1 opens newsList.get(0).
		News news = this.activity.newsList.get(position - 1);
		intent.putExtra("id", news.getId());
		activity.startActivity(intent);
	}

}
