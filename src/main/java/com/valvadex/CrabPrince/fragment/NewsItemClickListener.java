/*
 * Opens NewsDatailActivity for a tapped news row, passing the matching news id as the "id" extra
 * and starting it from the owning fragment.
 */
package com.valvadex.CrabPrince.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valvadex.CrabPrince.news.NewsDatailActivity;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final NewsFragment fragment;

	NewsItemClickListener(NewsFragment newsFragment) {
		fragment = newsFragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent();
		// Positions are offset by one against newsList, so the row at position 1 opens newsList
		// entry 0.
		i.putExtra("id", fragment.newsList.get(position - 1).getId());
		i.setClass(fragment.getActivity(), NewsDatailActivity.class);
		fragment.startActivity(i);
	}
}
