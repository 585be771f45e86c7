/*
 * Any click leaves the guide for the main screen; finishing the guide keeps Back on the main
 * screen from returning to it.
 */
package com.valvadex.CrabPrince.login;

import android.content.Intent;
import android.view.View;

import com.valvadex.CrabPrince.MainActivity;

class GuideClickListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideClickListener(GuideActivity guideAct) {
		activity = guideAct;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
