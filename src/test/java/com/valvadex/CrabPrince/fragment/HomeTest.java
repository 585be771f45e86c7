/*
 * HomeFragment shows a page stored under AppConfig.storagePath in a BridgeWebView, and messages
 * from that page switch tabs or open screens. MainActivity's start-up version check shows an
 * update prompt. Cancelling just closes it, while updating downloads the apk to storage, shows its
 * progress and opens the installer. A getFile request, answered by MainActivity, brings the home
 * page back when it is missing.
 */
package com.valvadex.CrabPrince.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.valvadex.CrabPrince.BackendTest;
import com.valvadex.CrabPrince.MainActivity;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.TestSupport;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.news.NewsDatailActivity;
import com.valvadex.CrabPrince.news.NewsListActivity;
import com.valvadex.CrabPrince.shopping.GoodDetailActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The home tab: its local page, the page's bridge messages, the version check and the update. */
public class HomeTest extends BackendTest {
	private static BridgeWebView web(MainActivity main) {
		// The web view belongs to HomeFragment's layout, so it exists only once the home tab's
		// view is built.
		TestSupport.waitUntil("home tab", () -> main.findViewById(R.id.webview) != null);
		return (BridgeWebView) main.findViewById(R.id.webview);
	}

	/** Leaves the home tab and comes back, which resumes HomeFragment. */
	private static void reselectHome(MainActivity main) {
		// Switching away and back resumes HomeFragment, which checks for its page again.
		// homeRadioButton and mainRadioGroup are static fields of MainActivity.
		main.findViewById(R.id.radio_buy).performClick();
		main.findViewById(R.id.radio_home).performClick();
		TestSupport.waitUntil("home shown", () -> MainActivity.homeRadioButton.isChecked());
	}

	private static Dialog updatePrompt() {
		// The prompt appears only after the version request answers, so dialogShows is polled.
		TestSupport.waitUntil("update prompt", () -> TestSupport.dialogShows("有新版本，请及时更新"));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void missingHomePageIsFetchedThroughGetFileThenLoaded() throws Exception {
		// Writes a 3-byte page so its replacement can be detected by a length other than 3.
		File index = new File(AppConfig.storagePath + "home_html/index.html");
		index.getParentFile().mkdirs();
		Files.write(index.toPath(), "old".getBytes());
		MainActivity main = TestSupport.main();
		// a page in storage posts no getFile: MainActivity's start request is the one download, and it replaces ours
		TestSupport.waitUntil("home page unpacked", () -> index.length() != 3);
		// With the page gone, the next resume finds nothing in storage and asks for it through
		// getFile.
		index.delete();

		reselectHome(main);
		// The first return posts getFile and MainActivity writes the page; only the second return
		// has a file to load.
		TestSupport.waitUntil("getFile answered by MainActivity", index::exists);
		reselectHome(main);
		assertEquals("file://" + index.getAbsolutePath(), shadowOf(web(main)).getLastLoadedUrl());
	}

	private static String message(String handler, String data) throws Exception {
		// The bridge message shape: a handlerName, plus data that is itself JSON text.
		return new JSONObject().put("handlerName", handler).put("data", data).toString();
	}

	@Test
	public void pageMessagesReachTheirHandlers() throws Exception {
		MainActivity main = TestSupport.main();
		// The object registered under JS_INTERFACE is what page script calls; send delivers a
		// message as the page would.
		BridgeWebView.PageMessages page = (BridgeWebView.PageMessages) shadowOf(web(main))
				.getJavascriptInterface(BridgeWebView.JS_INTERFACE);

		page.send(message("gotoProduct", "{\"id\":\"1\"}"));
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("id"));

		page.send(message("gotoNews", "{\"id\":\"101\"}"));
		i = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsDatailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("101", i.getStringExtra("id"));

		page.send(message("gotoNewsList", "{\"id\":\"2\"}"));
		i = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsListActivity.class.getName(), i.getComponent().getClassName());
		// gotoNewsList turns the "2" it receives into an int extra, unlike the string ids above.
		assertEquals(2, i.getIntExtra("id", -1));

		page.send(message("gotoProductList", "{}"));
		// These two handlers switch tabs instead of starting a screen.
		assertEquals(R.id.radio_buy, MainActivity.mainRadioGroup.getCheckedRadioButtonId());
		page.send(message("gotoMealOrder", "{}"));
		assertEquals(R.id.radio_reservation, MainActivity.mainRadioGroup.getCheckedRadioButtonId());
	}

	@Test
	public void updatePromptCancelCloses() {
		TestSupport.main();
		Dialog prompt = updatePrompt();
		TestSupport.clickText(prompt.getWindow().getDecorView(), "取消");
		assertFalse(prompt.isShowing());
	}

	@Test
	public void updateDownloadsTheApkAndOpensTheInstaller() throws Exception {
		// The apk is written to external storage, so that storage is reported as mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = TestSupport.main();
		Dialog prompt = updatePrompt();
		TestSupport.clickText(prompt.getWindow().getDecorView(), "更新");
		assertFalse(prompt.isShowing());
		// Pressing update closes the prompt and shows a progress dialog, which is now the latest
		// dialog.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("正在更新", ((TextView) progress.findViewById(R.id.tv_title)).getText().toString());

		// The installer starts only after the download ends, so this polls with peek and keeps the
		// intent for the next line.
		TestSupport.waitUntil("installer", () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		File apk = new File(AppConfig.storagePath + "CrabPrince.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file://" + apk, install.getData().toString());
		// The saved apk must match, byte for byte, what the same server URL returns.
		try (InputStream in = new URL(AppConfig.SERVER_URL + "apk/CrabPrince-1.1.apk").openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		// the end of the stream adds nothing: the bar ends at exactly 100
		assertEquals(100, ((ProgressBar) progress.findViewById(R.id.update_progress)).getProgress());
		// The download records "versionUpdated" as "true" in the "isdenglu" preferences.
		assertEquals("true", main.getSharedPreferences("isdenglu", 0).getString("versionUpdated", null));
		TestSupport.waitUntil("progress dialog closed", () -> !progress.isShowing());
	}
}
