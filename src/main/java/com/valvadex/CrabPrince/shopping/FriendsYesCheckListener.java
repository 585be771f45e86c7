/*
 * Check listener for the "yes" share radio; it mirrors FriendsNoCheckListener, unchecking the "no"
 * radio and setting shareFlag to "Y" whenever "yes" is checked.
 */
package com.valvadex.CrabPrince.shopping;

import android.widget.CompoundButton;

class FriendsYesCheckListener  implements CompoundButton.OnCheckedChangeListener{
	private final PayedFriendsActivity friendsActivity;

	FriendsYesCheckListener(PayedFriendsActivity payedActivity) {
		this.friendsActivity = payedActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(friendsActivity.yesRadio.isChecked()){
			friendsActivity.noRadio.setChecked(false);
			friendsActivity.shareFlag = "Y";
		}
	}
}
