/*
 * JavaScript bridge handler: reads the id field from the JSON payload and opens NewsDatailActivity
 * with it as the "id" extra. If the id is missing or the JSON is bad, the error is printed and
 * nothing opens, and the callback function is never called.
 */
package com.valvadex.CrabPrince.fragment;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.valvadex.CrabPrince.news.NewsDatailActivity;

import org.json.JSONObject;

class OpenNewsDetailHandler implements BridgeHandler {

	final HomeFragment homeFragment;

	OpenNewsDetailHandler(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void handler(String data, CallBackFunction function) {
        try {
			JSONObject jsonObject = new JSONObject(data);
			String id = jsonObject.getString("id");
			Intent intent = new Intent();
			intent.putExtra("id", id);
			intent.setClass(homeFragment.getActivity(), NewsDatailActivity.class);
			homeFragment.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
	}
}
