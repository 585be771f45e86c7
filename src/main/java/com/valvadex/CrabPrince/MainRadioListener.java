/*
 * Sets AppConfig.orderMode when a tab is selected: index 1 gives normal, index 2 gives gift, and
 * other tabs leave the previous mode unchanged.
 */
package com.valvadex.CrabPrince;

import android.widget.RadioGroup;

import com.valvadex.CrabPrince.adapter.TabSwitchListener;
import com.valvadex.CrabPrince.config.AppConfig;

class MainRadioListener extends TabSwitchListener {
	final MainActivity mainActivity;
	MainRadioListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onTabSelected(RadioGroup radioGroup, int oldTabIndex,
			int newTabIndex) {
		if (newTabIndex == 1) {
			AppConfig.orderMode = "normal";
		} else if (newTabIndex == 2) {
			AppConfig.orderMode = "gift";
		}
		System.out.println("Extra---- "+newTabIndex+" checked!!! ");
	}
}
