/*
 * Closes the city list and returns to the screen below it, without setting AppConfig.selectedArea.
 */
package com.valvadex.CrabPrince.my;

import android.view.View;

class LocateShiBackClickListener implements android.view.View.OnClickListener {

	final LocatesSHI activity;

	LocateShiBackClickListener(LocatesSHI activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		
	}
}
