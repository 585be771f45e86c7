package com.valvadex.CrabPrince.my;

import android.content.Intent;
import android.view.View;

class AddressOpenLocateListener implements View.OnClickListener {

	final NewAddressActivity activity;

	AddressOpenLocateListener(NewAddressActivity activity){
		this.activity = activity;
	}

	/**
	 * Opens LocateSHEN, the first list of the area picker. The chosen area comes back through
	 * AppConfig.selectedArea.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, LocateSHEN.class);
		activity.startActivity(intent);
	}

}
