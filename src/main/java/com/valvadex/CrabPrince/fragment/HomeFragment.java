/*
 * Hosts the home page in a JavaScript bridge web view and checks for app updates. On each resume
 * it loads the locally stored index.html if it exists, and otherwise posts a getFile event. It
 * then registers the handlers that page scripts can call and sends the installed version name to
 * the update endpoint with a VersionCheckHandler. showUpdateDialog and installApk are
 * package-private, so the helper classes in this package can reach them; installApk installs the
 * APK stored under AppConfig.storagePath.
 */
package com.valvadex.CrabPrince.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.simple.eventbus.EventBus;

public class HomeFragment extends BaseFragment{
	// 版本更新对话框
	Dialog updateDialog;
	

	/** 主页资源文件 */
	private BridgeWebView webView;

	private View contentView;
	
	private Context context;

	ProgressBar progressBar;

	int progress;

	String downloadUrl;

	/** 当前应用的版本号 */
	private String versionName;

	boolean downloadCancelled = false;

	Handler handler = new HomeUpdateHandler(this);
	
	/**
	 * @Description: 检查app是否有新版本
	 */
	private void checkUpdate() {
		try {
			PackageManager manager = getActivity().getPackageManager();
			// If this lookup throws, the exception is only printed and the request below still
			// goes out with versionName unchanged.
			PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.put("version", versionName);
		MyApplication.httpClient.get(AppConfig.serverUrl + "common/android-update",
				params, new VersionCheckHandler(this));
	}

	/**
	 * 注册js可以调用的方法
	 */
	private void registerJsHandlers() {
		// Each name is what page scripts call through the bridge. Both createView and onResume run
		// this registration.
		webView.registerHandler("gotoMealOrder", new OpenReservationTabHandler(this));
		webView.registerHandler("gotoNews", new OpenNewsDetailHandler(this));
		webView.registerHandler("gotoProduct", new OpenGoodDetailHandler(this));
		webView.registerHandler("gotoProductList", new OpenGoodsTabHandler(this));
		webView.registerHandler("gotoNewsList", new OpenNewsListHandler(this));
	}
	
	/**
	 * 显示版本更新
	 */
	final void showUpdateDialog() {
		CommonUtils.showCommDialog(context, false, "版本更新", "有新版本，请及时更新", "取消", "更新",
				cancelListener, updateListener);
	}

	/**
	 * 点击更新dialog事件处理
	 */
	View.OnClickListener updateListener = new UpdateDialogClickListener(this);

	/**
	 * 点击取消dialog事件处理
	 */
	View.OnClickListener cancelListener = new CancelClickListener(this);

	/**
	 * 安装APK
	 */
	final void installApk() {
		// Nothing happens when the file is missing: no flag is written and no installer is
		// started.
		File file = new File(AppConfig.storagePath + "CrabPrince.apk");
		if (file.exists()) {
			// The versionUpdated flag is saved before the installer is launched.
			SharedPreferences prefs = context.getSharedPreferences("isdenglu", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("versionUpdated", "true");
			editor.commit();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}
	
	@Override
	protected View createView(LayoutInflater inflater) {
		contentView = inflater.inflate(R.layout.fragment_web_view, null);
		webView = (BridgeWebView) contentView.findViewById(R.id.webview);
		webView.setDefaultHandler(new DefaultHandler());
		registerJsHandlers();
		return contentView;
	}

	@Override
	protected String getTitle() {
		return "蟹王子";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();	
		// Paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {		
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {	
		super.onResume();	
		// 本地主页存在则加载，否则请求获取主页文件
		File htmlFile = new File(AppConfig.storagePath + "home_html/index.html");
		if (htmlFile.exists()) { 
			webView.loadUrl("file://" + htmlFile.getAbsolutePath());
		} else {
			// Posts an empty string under the getFile tag for a subscriber to fetch the home page
			// files.
			EventBus.getDefault().post("","getFile");
		}
		registerJsHandlers();
		// Cleared on every resume, before a new update check starts.
		downloadCancelled = false;
		checkUpdate();
		
	}

	
}
