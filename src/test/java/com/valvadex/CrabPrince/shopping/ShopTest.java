package com.valvadex.CrabPrince.shopping;

import static com.valvadex.CrabPrince.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.BackendTest;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.TestSupport;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.ShopOrder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;

/** Shared set-up of the shopping tests: backend, sign-in through the launcher, small view helpers. */
public abstract class ShopTest extends BackendTest {
	@Before
	public void seed() {
		ShareSDK.reset();
		AppConfig.orderMode = "normal";
		TestSupport.signIn("13800000000");
	}

	/** A new user (no orders yet, so the first-order discount applies), signed in. */
	static void signInNewUser() {
		api("user/register?phone=13700000001&password=123456");
		TestSupport.signIn("13700000001");
	}

	/** Direct call to the backend as the signed-in user (for set-up and checks only): the envelope. */
	static JSONObject api(String path) {
		try {
			return new JSONObject(get(path));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The raw body of a GET as the signed-in user. */
	static String get(String path) {
		try {
			URL u = new URL(AppConfig.SERVER_URL + path);
			URI uri = new URI(u.getProtocol(), null, u.getHost(), u.getPort(), u.getPath(), u.getQuery(), null);
			HttpURLConnection c = (HttpURLConnection) new URL(uri.toASCIIString()).openConnection();
			String token = MyApplication.getInstance().accessToken;
			if (token != null)
				c.setRequestProperty("AccessToken", token);
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static ShopOrder order(String id) {
		return new Gson().fromJson(api("product-order/details?orderId=" + id).optString("data"), ShopOrder.class);
	}

	static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static void waitText(Activity a, int id, String value) {
		TestSupport.waitUntil(value, () -> value.equals(text(a, id)));
	}
}
