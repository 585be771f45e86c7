/*
 * Drives HttpUtils and HttpClientUtils against the test backend. The asynchronous calls report
 * through the CallBack interface to a Result recorder, and each test polls until the recorder's
 * code is set. The tests cover the success envelope, a refused connection, the progress-dialog
 * form, zip download and unpacking, and the AccessToken header. The synchronous client and the
 * shared async client each need the token set separately.
 */
package com.valvadex.CrabPrince.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.loopj.android.http.RequestParams;
import com.valvadex.CrabPrince.BackendTest;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.TestSupport;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.my.AboutActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.Charset;

/** The shared request paths: envelope delivery, failure path, progress dialog, zip unpacking, token header. */
public class HttpUtilsTest extends BackendTest {

	/** Records what a CallBack was given. */
	static class Result implements HttpUtils.CallBack {
		/**
		 * The fields are boxed so that null means "not called yet"; both callbacks set code, so
		 * either outcome ends a wait on code != null.
		 */
		Integer code, errorCode;
		String response, msg;

		@Override
		public void onSuccess(int code, String response) {
			this.code = code;
			this.response = response;
		}

		@Override
		public void onFailure(int requestCode, int errorCode, String msg) {
			this.code = requestCode;
			this.errorCode = errorCode;
			this.msg = msg;
		}
	}

	/**
	 * Starts an asynchronous GET, waits for the callback, checks that the request code came back
	 * unchanged, and parses the body as JSON.
	 */
	private static JSONObject getEnvelope(String url, int code) throws Exception {
		Result r = new Result();
		HttpUtils.doGet(url, code, r);
		TestSupport.waitUntil("answer to " + url, () -> r.code != null);
		assertEquals(Integer.valueOf(code), r.code);
		assertNotNull(r.response);
		return new JSONObject(r.response);
	}

	@Test
	public void successDeliversRequestCodeAndEnvelope() throws Exception {
		// Deposit ratio as a sample endpoint: the status is the string "200" and data is a
		// positive integer.
		JSONObject json = getEnvelope(AppConfig.asyncUrl + "common/deposit-ratio", 1);
		assertEquals("200", json.getString("status"));
		assertTrue(json.getInt("data") > 0);
	}

	@Test
	public void unreachableServerGoesToOnFailure() throws Exception {
		int port;
		// Binding to port 0 takes a free port, and closing the socket leaves nothing listening
		// there, so the POST is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Result r = new Result();
		HttpUtils.doPost("http://localhost:" + port + "/crab1021/user/login", new RequestParams(), 7, r);
		TestSupport.waitUntil("failure", () -> r.code != null);
		assertEquals(Integer.valueOf(7), r.code);
		// A refused connection arrives as errorCode 0 with the network-failure message, and
		// onSuccess is never called.
		assertEquals(Integer.valueOf(0), r.errorCode);
		assertEquals("网络连接失败", r.msg);
		assertEquals(null, r.response);
	}

	@Test
	public void progressFormShowsDialogUntilTheAnswer() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		Result r = new Result();
		// The form with a context and message shows a progress dialog at once and dismisses it by
		// the time the callback has fired.
		HttpUtils.doGet(activity, "正在加载...", AppConfig.asyncUrl + "common/deposit-ratio", 2, r);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TestSupport.waitUntil("answer", () -> r.code != null);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void downloadZipUnpacksHomePageIntoStoragePath() throws Exception {
		// The resource-update envelope supplies the zip URL; success means the callback ran with
		// no message and left a non-empty home_html/index.html under storagePath.
		JSONObject json = getEnvelope(AppConfig.asyncUrl + "common/resource-update", 0);
		String url = json.getJSONObject("data").getString("url");
		File index = new File(AppConfig.storagePath + "home_html/index.html");
		assertFalse(index.exists());
		Result r = new Result();
		new HttpUtils().downloadZip(url, r);
		TestSupport.waitUntil("unzip", () -> r.code != null);
		assertEquals(null, r.msg);
		assertTrue(index.isFile());
		assertTrue(index.length() > 0);
	}

	@Test
	public void syncPostSendsTheLoginToken() throws Exception {
		// Without a token the edit is refused with status 401; once accessToken is set,
		// HttpClientUtils sends it and the edit succeeds.
		String body = "{\"nickName\":\"新昵称\"}";
		Charset utf8 = Charset.forName("utf-8");
		JSONObject anonymous = new JSONObject(HttpClientUtils.post(AppConfig.baseUrl + "user/edit", body, utf8));
		assertEquals("401", anonymous.getString("status"));

		MyApplication.getInstance().accessToken = "seed-token-1";
		JSONObject signedIn = new JSONObject(HttpClientUtils.post(AppConfig.baseUrl + "user/edit", body, utf8));
		assertEquals("200", signedIn.getString("status"));
		// The shared async client carries its own header, so it has to be set before reading the
		// new nickname back.
		MyApplication.httpClient.addHeader("AccessToken", "seed-token-1");
		JSONObject details = getEnvelope(AppConfig.baseUrl + "user/details", 5);
		assertEquals("新昵称", details.getJSONObject("data").getJSONObject("user").getString("nickName"));
	}
}
