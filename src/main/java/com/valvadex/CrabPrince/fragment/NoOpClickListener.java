package com.valvadex.CrabPrince.fragment;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	
	final HomeFragment homeFragment;

	NoOpClickListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onClick(View arg0) {		
	}
}
