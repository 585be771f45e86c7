/*
 * Clears the app cache directory once the confirm dialog is accepted, then toasts when done.
 */
package com.valvadex.CrabPrince.my;

import android.view.View;
import android.widget.Toast;

import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.FileUtils;

import java.io.File;

class ClearCacheClickListener implements android.view.View.OnClickListener {

    final SettingActivity activity;

    ClearCacheClickListener(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        CommonUtils.cancelCommDialog();
        File cacheDir = new File(AppConfig.cachePath);
        File renamedDir = new File(cacheDir.getAbsolutePath() + "_rename");
        // The directory is moved aside first, so a fresh empty one can be made at the original
        // path while the old contents are deleted from the renamed copy.
        cacheDir.renameTo(renamedDir);
        FileUtils.deleteAllFile(renamedDir);
        cacheDir.mkdir();
        Toast.makeText(activity.getApplicationContext(), "清空完毕",
                Toast.LENGTH_SHORT).show();
    }
}
