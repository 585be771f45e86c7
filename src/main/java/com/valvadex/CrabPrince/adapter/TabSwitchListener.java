/*
 * Empty tab-change callback that FragmentTabSwitcher calls with onTabSelected after each switch.
 */
package com.valvadex.CrabPrince.adapter;

import android.widget.RadioGroup;

public class TabSwitchListener {

	public void onTabSelected(RadioGroup group, int checkedId, int index) {

	}

}
