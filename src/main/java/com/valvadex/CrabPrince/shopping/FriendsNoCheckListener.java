/*
 * Check listener for the "no" share radio: whenever that radio is checked, it unchecks the "yes"
 * radio and sets the activity's shareFlag to "N".
 */
package com.valvadex.CrabPrince.shopping;

import android.widget.CompoundButton;

class FriendsNoCheckListener  implements CompoundButton.OnCheckedChangeListener{
	private final PayedFriendsActivity friendsActivity;

	FriendsNoCheckListener(PayedFriendsActivity payedActivity) {
		this.friendsActivity = payedActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(friendsActivity.noRadio.isChecked()){
			friendsActivity.yesRadio.setChecked(false);
			friendsActivity.shareFlag = "N";
		}
	}
}
