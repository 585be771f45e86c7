/*
 * Handles the user-details response for MyFragment. A 200 status decodes "data" into UserDetails
 * and stores it on the MyApplication instance, after which the fragment re-reads its data. Any
 * other status only shows a toast, and a failed request changes nothing.
 */
package com.valvadex.CrabPrince.fragment;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.entity.UserDetails;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class UserDetailsResponseHandler extends AsyncHttpResponseHandler {
	final MyFragment fragment;

	UserDetailsResponseHandler(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		UserDetails user = new UserDetails();
		String responseString = new String(responseBody);
		try {
			JSONObject response = new JSONObject(responseString);
			Gson gson = new Gson();
			String message = "";
			String status = response.getString("status");
			if(response.has("message")){
				message = response.getString("message");
			}
			if ("200".equals(response.getString("status"))) {
				user = gson.fromJson(response.getJSONObject("data").toString(), UserDetails.class);
				MyApplication.getInstance().setUserDetails(user);
			} else {
				LogUtil.showTost(message, status);
			}
			// initData runs for both 200 and non-200 replies, so the fragment redraws from
			// whatever details the application already holds; a parse exception skips it.
			fragment.initData();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	}

}
