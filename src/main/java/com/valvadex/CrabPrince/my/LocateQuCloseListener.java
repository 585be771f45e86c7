/*
 * Click listener that closes the LocateQu screen it was built with.
 */
package com.valvadex.CrabPrince.my;

import android.view.View;

class LocateQuCloseListener implements View.OnClickListener {
    final LocateQu activity;

    LocateQuCloseListener(LocateQu activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
