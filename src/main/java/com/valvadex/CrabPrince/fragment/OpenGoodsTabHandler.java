/*
 * Bridge handler for page script: switches the main screen to the goods tab by clicking
 * MainActivity's static buy radio button.
 */
package com.valvadex.CrabPrince.fragment;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.valvadex.CrabPrince.MainActivity;

class OpenGoodsTabHandler implements BridgeHandler {

	final HomeFragment homeFragment;

	OpenGoodsTabHandler(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void handler(String data, CallBackFunction function) {
		MainActivity.buyRadioButton.performClick();
		
	}
	
}
