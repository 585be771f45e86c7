/*
 * Splash screen that sets up push messaging, then on every resume resets the server URLs and tries
 * an automatic login with the stored username and password. A login response (code 0) stores the
 * access token on the application and on the shared HTTP client, sends a BIND_ALIAS message with
 * the user id to the handler, and requests user details (code 1). Those details are then saved on
 * the application. Each autoLogin call also posts jumpTask after 800 ms, whether or not a login
 * request was made.
 */
package com.valvadex.CrabPrince;

import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.UserDetails;
import com.valvadex.CrabPrince.utils.GlobalSharedPreferences;
import com.valvadex.CrabPrince.utils.HttpUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends ActivitySupport implements HttpUtils.CallBack{
	static final int BIND_ALIAS = 1001;
	GlobalSharedPreferences prefs;
	final TagAliasCallback mTagsCallback = new SetTagAliasCallback(this);  
	Handler handler = new SplashHandler(this);
	Runnable delayedTask = new HostFinderTask(this);
	Runnable jumpTask = new LaunchRouter(this);
	/**
	 * Cleared in onDestroy; onSuccess ignores any response that arrives after that.
	 */
	boolean isActive = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		prefs = new GlobalSharedPreferences(this);
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}


	private void autoLogin(){
		// Login is attempted only when both stored values are non-empty.
		if(!"".equals(prefs.getString("username", "")) && !"".equals(prefs.getString("password", ""))){
			RequestParams params = new RequestParams();
			params.add("phone", prefs.getString("username", ""));
			params.add("password", prefs.getString("password", ""));
			HttpUtils.doPost(AppConfig.asyncUrl + "user/login",  params, 0,this);
		}
		handler.postDelayed(jumpTask, 800);
	}
	
	@Override
	public void onDestroy() {
		isActive = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The URLs are reset on each resume, before autoLogin sends any request.
		AppConfig.asyncUrl = AppConfig.SERVER_URL + "async/";
		AppConfig.baseUrl = AppConfig.SERVER_URL;
		
		autoLogin();

		JPushInterface.onResume(this);
	}

	@Override
	public void onSuccess(int code,String response) {
		if(!isActive){
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			String status = json.getString("status");
			if("200".equals(status)){
				switch (code) {
				case 0:
					JSONObject data = json.getJSONObject("data");
					String token = data.getString("token");
					application.accessToken = token;
					// The header goes on the static shared client, so later requests made through
					// it carry the token.
					MyApplication.httpClient.addHeader("AccessToken", token);
					String uid = data.getString("uid");
					handler.sendMessage(handler.obtainMessage(BIND_ALIAS, uid));
					HttpUtils.doGet(AppConfig.asyncUrl+ "user/details", 1, this);
					break;
				case 2:
					if(json.has("data")){
						String serverUrl = json.getString("data");
						AppConfig.asyncUrl = AppConfig.SERVER_URL + "async/";
						
						String[] parts = serverUrl.split("/");
						
						int index = serverUrl.indexOf(parts[parts.length-1]);
						AppConfig.baseUrl = serverUrl.substring(0, index);
						AppConfig.baseUrl = AppConfig.SERVER_URL;
						// A code 2 response resets the URLs and calls autoLogin again, which posts
						// one more jumpTask.
						autoLogin();
					}
					break;

				case 1:
					UserDetails userDetails = new Gson().fromJson(json.getString("data"),UserDetails.class);
					application.setUserDetails(userDetails);
					break;
				}

			}else{
				// A non-200 status shows the server message together with the status through
				// LogUtil.
				LogUtil.showTost(json.getString("message"),status);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int requestCode, int error, String msg) {
		LogUtil.showTost(msg, error+"");

	}

}
