/*
 * Settings screen with rows for about, clearing the cache, version and logging off, all handled by
 * one onClick. Clearing the cache first asks for confirmation in a dialog wired to the two
 * listener fields. The version text shows the installed versionName. Logging off wipes the session
 * state held in MyApplication and in preferences.
 */
package com.valvadex.CrabPrince.my;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.MainActivity;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.entity.UserDetails;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.GlobalSharedPreferences;
import com.valvadex.CrabPrince.utils.LogUtil;

public class SettingActivity extends ActivitySupport {

    /** 关于选项 */
    private RelativeLayout aboutLayout;
    /** 清空缓存的选项 */
    private RelativeLayout clearCacheLayout;

    private RelativeLayout versionLayout;

    private Button logOffButton;

    private TextView versionText;

    /**
     * Built once with the activity and passed to showCommDialog with the cancel and confirm
     * labels; the clearing happens only in ClearCacheClickListener.
     */
    View.OnClickListener confirmClearListener = new ClearCacheClickListener(
            this);
    View.OnClickListener cancelClearListener = new CancelDialogClickListener(
            this);

    @Override
    protected String getPageTitle() {
        return "设置";
    }

    private void initViews() {
        aboutLayout = (RelativeLayout) findViewById(R.id.ll_about);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.ll_clear);
        versionLayout = (RelativeLayout) findViewById(R.id.ll_version);
        logOffButton = (Button) findViewById(R.id.btn_log_off);
        versionText = (TextView) findViewById(R.id.tv_versionName);
        aboutLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        logOffButton.setOnClickListener(this);
    }

    private void showVersion() {
        try {
            // GET_META_DATA does not affect versionName. "1.2" shows as "1.2版" and a null name as
            // empty text; if the lookup throws, the error is printed and the layout text stays.
            String versionNum = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_META_DATA).versionName;
            if (versionNum != null) {
                versionText.setText(versionNum + "版");
            } else {
                versionText.setText("");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logout clears the stored username, user details, access token and request header. It then
     * unwinds activities until MainActivity.activeActivity, and resets the shop order and wxAppId
     * before closing this screen.
     */
    private void logOut() {
        GlobalSharedPreferences sharedPrefs = new GlobalSharedPreferences(
                this);
        sharedPrefs.editOpen();
        // The username is overwritten with an empty string, not removed; editOpen and editClose
        // bracket the write.
        sharedPrefs.putString("username", "");
        sharedPrefs.editClose();
        MyApplication.getInstance().setUserDetails(new UserDetails());
        MyApplication.getInstance().accessToken = "";
        // Later requests on the shared client send an empty AccessToken header instead of the old
        // token.
        MyApplication.httpClient.addHeader("AccessToken", "");
        MyApplication.getInstance().popActivitiesUntil(
                MainActivity.activeActivity);
        MyApplication.getInstance().setShopOrder(new ShopOrder());
        MyApplication.getInstance().wxAppId = "";
        LogUtil.showTost("退出成功", "");
        finish();
    }

    @Override
    public void onClick(View v) {
        // The base onClick runs before the routing below. The Intent is only used by the about and
        // version rows.
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {

        // 点击关于的时候，跳到关于页面
        case R.id.ll_about:
            intent.setClass(this, AboutActivity.class);
            startActivity(intent);
            break;
        // 点击清空缓存，清空缓存数据
        case R.id.ll_clear:
            // Nothing is deleted here; the confirm listener does the clearing.
            CommonUtils.showCommDialog(context, true, "清空缓存",
                    "您确认删除缓存文件吗？", "取消", "确认", cancelClearListener,
                    confirmClearListener);
            break;

        case R.id.ll_version:
            intent.setClass(this, VersionActivity.class);
            startActivity(intent);
            break;
        case R.id.btn_log_off:
            logOut();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.my_setting);
        super.onCreate(savedInstanceState);
        initViews();
        showVersion();
    }
}
