/*
 * Reads the version check reply. On status 200 with a data object holding version, it stores
 * downloadUrl on HomeFragment and asks it to show the update prompt. On failure only the status
 * code is printed, and parse errors are printed and ignored.
 */
package com.valvadex.CrabPrince.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class VersionCheckHandler extends AsyncHttpResponseHandler {

	final HomeFragment homeFragment;

	VersionCheckHandler(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		System.out.println(""+statusCode);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String response = new String(responseBody);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			if ("200".equals(jsonObject.getString("status"))) {
				if (jsonObject.has("data")) {
					jsonObject = jsonObject.getJSONObject("data");
					String lastVersion;
					if (jsonObject.has("version")) {
						// The prompt appears whenever a version is present, and a missing
						// downloadUrl throws into the catch below.
						lastVersion = jsonObject.getString("version");
						homeFragment.downloadUrl = jsonObject.getString("downloadUrl");
						homeFragment.showUpdateDialog();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
}
