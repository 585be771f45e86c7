package com.valvadex.CrabPrince;

import static org.junit.Assert.fail;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import android.widget.ListView;

import com.valvadex.CrabPrince.entity.UserDetails;
import com.valvadex.CrabPrince.utils.GlobalSharedPreferences;

/** Waits for work that arrives on the main looper (HTTP callbacks, AsyncTask results, delayed posts) by letting its clock run. */
public final class TestSupport {
	private TestSupport() {
	}

	public static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Signs a user in as a later run does: saved credentials, then SplashActivity's login and launch route. */
	public static MyApplication signIn(String phone) {
		GlobalSharedPreferences prefs = new GlobalSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.editOpen();
		prefs.putString("username", phone);
		prefs.putString("password", "123456");
		prefs.editClose();
		MyApplication app = MyApplication.getInstance();
		app.setUserDetails(new UserDetails());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil("signed in", () -> app.getUserDetails().getId() != null);
		waitUntil("launch route", () -> Shadows.shadowOf(splash).getNextStartedActivity() != null);
		return app;
	}

	public static void waitCount(ListView list, int count) {
		waitUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
	}
}
