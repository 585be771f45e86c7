package com.valvadex.CrabPrince.my;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the phone number shown on the About screen.
 */
class CallPhoneListener implements View.OnClickListener {
    final AboutActivity activity;

    CallPhoneListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String number = activity.callPhoneView.getText().toString().replace("-", "");
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
