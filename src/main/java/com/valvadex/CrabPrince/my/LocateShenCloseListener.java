/*
 * Click listener that closes the LocateSHEN screen it was built with.
 */
package com.valvadex.CrabPrince.my;

import android.view.View;

class LocateShenCloseListener implements View.OnClickListener {
    final LocateSHEN activity;

    LocateShenCloseListener(LocateSHEN activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
