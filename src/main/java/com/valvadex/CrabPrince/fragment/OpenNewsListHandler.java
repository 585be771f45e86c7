/*
 * Bridge handler that opens NewsListActivity for a news list id. The id comes as a string in the
 * JSON payload and is passed on as an int extra. Only "0" to "3" open the screen, and any other
 * value does nothing. Parse errors are printed and ignored, and the callback is not called.
 */
package com.valvadex.CrabPrince.fragment;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.valvadex.CrabPrince.news.NewsListActivity;

import org.json.JSONObject;

class OpenNewsListHandler implements BridgeHandler {

	final HomeFragment homeFragment;

	OpenNewsListHandler(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void handler(String data, CallBackFunction function) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String id = jsonObject.getString("id");
			Intent newsIntent;
			// The string "2", for example, becomes int extra 2; the four branches differ only in
			// that value.
			if ("0".equals(id)) {
				newsIntent = new Intent(homeFragment.activity,
						NewsListActivity.class);
				newsIntent.putExtra("id", 0);
				homeFragment.startActivity(newsIntent);
			}
			if ("1".equals(id)) {
				newsIntent = new Intent(homeFragment.activity,
						NewsListActivity.class);
				newsIntent.putExtra("id", 1);
				homeFragment.startActivity(newsIntent);
			}
			if ("2".equals(id)) {
				newsIntent = new Intent(homeFragment.activity,
						NewsListActivity.class);
				newsIntent.putExtra("id", 2);
				homeFragment.startActivity(newsIntent);
			}
			if ("3".equals(id)) {
				newsIntent = new Intent(homeFragment.activity,
						NewsListActivity.class);
				newsIntent.putExtra("id", 3);
				homeFragment.startActivity(newsIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
	}
	
}
