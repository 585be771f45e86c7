/*
 * Shows the app's installed versionName on its own screen, looked up once when the activity is
 * created.
 */
package com.valvadex.CrabPrince.my;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.R;

public class VersionActivity extends ActivitySupport {

    private TextView versionText;

    @Override
    protected String getPageTitle() {
        return "版本信息";
    }

    private void initViews() {
        versionText = (TextView) findViewById(R.id.tv_versionName);

    }

    private void showVersion() {
        try {
            String versionNum = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_META_DATA).versionName;
            // "1.2" shows as "1.2版" and a null name as empty text; a failed lookup is printed and
            // leaves the layout text.
            if (versionNum != null) {
                versionText.setText(versionNum + "版");
            } else {
                versionText.setText("");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.version);
        super.onCreate(savedInstanceState);
        initViews();
        showVersion();

    }

}
