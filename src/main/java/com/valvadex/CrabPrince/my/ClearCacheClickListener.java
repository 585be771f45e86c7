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
        File file = new File(AppConfig.cachePath);
        // The cache directory is renamed first so it is deleted under another name. It is then
        // recreated empty at the original path.
        File file1 = new File(file.getAbsolutePath() + "_rename");
        file.renameTo(file1);
        FileUtils.deleteAllFile(file1);
        file.mkdir();
        Toast.makeText(activity.getApplicationContext(), "清空完毕",
                Toast.LENGTH_SHORT).show();
    }
}
