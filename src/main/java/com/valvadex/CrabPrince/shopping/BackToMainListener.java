/*
 * Click handler for the paid screen: it clicks the main screen's buy radio button to switch to
 * that tab, then finishes the paid screen.
 */
package com.valvadex.CrabPrince.shopping;

import android.view.View;

import com.valvadex.CrabPrince.MainActivity;

class BackToMainListener implements View.OnClickListener {
	private final PayedActivity payedActivity;

	BackToMainListener(PayedActivity payedActivity) {
		this.payedActivity = payedActivity;
	}

	@Override
	public void onClick(View arg0) {
		MainActivity.buyRadioButton.performClick();		
		payedActivity.finish();
	}
}
