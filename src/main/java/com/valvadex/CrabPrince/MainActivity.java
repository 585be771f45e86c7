/*
 * Hosts the main tab screen: onCreate starts two HTTP requests, builds five tab fragments and
 * wires them to the radio group through FragmentTabSwitcher and MainRadioListener, then selects
 * the home tab. onSuccess routes responses by request code: 0 is the resource-package check and 1
 * is the deposit ratio. The getFile event-bus subscriber can trigger code 0 again. Back presses
 * use a 1.5-second double-press window that ExitFlagResetter closes.
 */
package com.valvadex.CrabPrince;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.valvadex.CrabPrince.adapter.FragmentTabSwitcher;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.fragment.GoodsFragment;
import com.valvadex.CrabPrince.fragment.HomeFragment;
import com.valvadex.CrabPrince.fragment.MyFragment;
import com.valvadex.CrabPrince.fragment.ReservationFragment;
import com.valvadex.CrabPrince.utils.GlobalSharedPreferences;
import com.valvadex.CrabPrince.utils.HttpUtils;
import com.valvadex.CrabPrince.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MainActivity extends ActivitySupport implements HttpUtils.CallBack {
	/**
	 * These public statics are assigned in onCreate and point at the views of the most recently
	 * created instance.
	 */
	public static RadioGroup mainRadioGroup;
	public static RadioButton homeRadioButton, buyRadioButton,reservationRadioButton;
	public static Activity activeActivity;

	private Context activityContext;
	GlobalSharedPreferences prefs;

	public List<Fragment> fragments = new ArrayList<Fragment>();
	boolean exitPending = false;
	Handler uiHandler = new Handler();

	@Override
	public void onBackPressed() {
		// The first press only shows the hint toast; a press while exitPending is still true sends
		// the home intent, which leaves this activity running instead of finishing it.
		if(!exitPending){
			Toast.makeText(this, "再按一次回到桌面", 1000).show();
		}else{
			Intent i= new Intent();  
		    i.setAction(Intent.ACTION_MAIN);  
		    i.addCategory(Intent.CATEGORY_HOME);  
		    startActivity(i);
		}

		// Every press sets the flag again and posts another reset 1500 ms later, so the second
		// press must come within that time of the previous one.
		exitPending = true;
		uiHandler.postDelayed(new ExitFlagResetter(this), 1500);
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
        // Both requests and all tab setup share this one try, so an exception partway through
        // skips the remaining setup and is only printed.
        try {
		prefs = new GlobalSharedPreferences(this);
		// A stored version is sent as a query parameter; when none is stored, the request is sent
		// without it.
		String version =  prefs.getString("version", "");
		if(version!=null && !"".equals(version)){
			HttpUtils.doGet(AppConfig.asyncUrl+ "common/resource-update"+"?version="+version,  0, this);
		}else{
			HttpUtils.doGet(AppConfig.asyncUrl+ "common/resource-update", 0, this);
		}
		HttpUtils.doGet(AppConfig.asyncUrl+ "common/deposit-ratio", 1, this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		this.setVolumeControlStream(AudioManager.STREAM_RING);

		activityContext = this;
		activeActivity = this;

		mainRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		homeRadioButton = (RadioButton) findViewById(R.id.radio_home);
		buyRadioButton = (RadioButton) findViewById(R.id.radio_buy);
		reservationRadioButton = (RadioButton)findViewById(R.id.radio_reservation);
	
		// Unchecking first makes the performClick below a real check change, not a click on a
		// button that is already checked.
		homeRadioButton.setChecked(false);

		if (fragments != null)
			fragments.clear();

		// The order fixes the tab indices: GoodsFragment sits at both 1 and 2, which
		// MainRadioListener maps to the normal and gift order modes.
		fragments.add(new HomeFragment());
		fragments.add(new GoodsFragment());
		fragments.add(new GoodsFragment());
		fragments.add(new ReservationFragment());
		fragments.add(new MyFragment());

		AppConfig.mainReady = true;

		FragmentTabSwitcher switcher = 
			new FragmentTabSwitcher(this, fragments, R.id.main_frame, mainRadioGroup);
		switcher.setOnTabSwitchListener(new MainRadioListener(this));

		homeRadioButton.performClick();
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
	}
	@Override
	protected void onPause() {

		super.onPause();

	}

	/** 本地没有主页文件时HomeFragment发出getFile：重新获取主页资源包 */
	@Subscriber(tag = "getFile")
	public void getFile(String event) {
		// Requests without the version parameter, the same way as a first launch with no stored
		// version.
		HttpUtils.doGet(AppConfig.asyncUrl+ "common/resource-update", 0, this);
	}

	@Override
	public void onSuccess(int code, String response) {
		try {
			JSONObject json = new JSONObject(response);
			if("200".equals(json.getString("status"))){
				switch (code) {
				case 0:
					JSONObject data = json.getJSONObject("data");
					if(data!=null){
						// The new version is saved as soon as this response arrives, before the
						// zip download, whose callbacks ignore the result.
						final String url = data.getString("url");
						final String version = data.getString("version");
						prefs.editOpen();
						prefs.putString("version", version);
						prefs.editClose();
						HttpUtils httpUtils = new HttpUtils();
						httpUtils.downloadZip(url, new HttpUtils.CallBack() {
							@Override
							public void onSuccess(int code, String response) {
							}
							@Override
							public void onFailure(int requestCode, int errorCode,
									String msg) {
							}
						});
					}
					break;
				case 1:
					// The integer in data becomes the global deposit ratio.
					AppConfig.depositRatio=json.getInt("data");
					break;
				}
			}else{
				Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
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
