/*
 * Closes the shared dialog opened through CommonUtils and leaves the settings screen as it was,
 * with nothing else changed.
 */
package com.valvadex.CrabPrince.my;

import android.view.View;

import com.valvadex.CrabPrince.utils.CommonUtils;

class CancelDialogClickListener implements android.view.View.OnClickListener
    {

        final SettingActivity activity;

        CancelDialogClickListener(SettingActivity activity){
            this.activity = activity;
        }

        @Override
        public void onClick(View arg0) {
            CommonUtils.cancelCommDialog();
        }
    }
