/*
 * Click listener that closes the common dialog through CommonUtils, whatever view was tapped.
 */
package com.valvadex.CrabPrince.fragment;

import android.view.View;

import com.valvadex.CrabPrince.utils.CommonUtils;

class CancelClickListener implements View.OnClickListener {
	
	final HomeFragment homeFragment;

	CancelClickListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onClick(View arg0) {
		CommonUtils.cancelCommDialog();
	}
}
