package com.valvadex.CrabPrince;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.entity.UserDetails;
import com.valvadex.CrabPrince.utils.GlobalSharedPreferences;
import com.valvadex.CrabPrince.xlistview.XListView;

/**
 * Waits for work that arrives on the main looper (HTTP callbacks, AsyncTask results, delayed posts) by letting its clock run,
 * and the steps the tests share: signing in, the main tabs, reading and driving a screen's views.
 */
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

	/** The credentials a login saves, with the seed users' password. */
	public static void saveCredentials(String phone) {
		GlobalSharedPreferences prefs = new GlobalSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.editOpen();
		prefs.putString("username", phone);
		prefs.putString("password", "123456");
		prefs.editClose();
	}

	/** Signs a user in as a later run does: saved credentials, then SplashActivity's login and launch route. */
	public static MyApplication signIn(String phone) {
		saveCredentials(phone);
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

	public static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Selects a main tab and waits for its fragment's view. */
	public static View tab(MainActivity main, int radioId, int index) {
		main.findViewById(radioId).performClick();
		waitUntil("tab " + index, () -> main.fragments.get(index).getView() != null);
		return main.fragments.get(index).getView();
	}

	/** Taps the list's "查看更多" footer, which must be showing. */
	public static void loadMore(XListView list) {
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.xlistview_footer);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
	}

	/** PayActivity as the order screens start it; type 1 is a reservation deposit of count dishes. */
	public static PayActivity payScreen(ShopOrder order, int type, int count) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
		intent.putExtra("SHOP_ORDER", order);
		intent.putExtra("type", type);
		intent.putExtra("count", count);
		return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The drawable resource an ImageView shows. */
	public static int shownIcon(Activity a, int id) {
		return Shadows.shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The class of the screen a started next. */
	public static String startedClass(Activity a) {
		return Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	public static void waitToast(String text) {
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Clicks the view whose whole text is label. */
	public static void clickText(View root, String label) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (label.contentEquals(((TextView) v).getText())) {
				v.performClick();
				return;
			}
		}
		fail("no view shows " + label);
	}

	/** Taps the button labelled label in the dialog on show. */
	public static void clickDialog(String label) {
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
	}

	/** Whether the dialog on show holds text. */
	public static boolean dialogShows(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		ArrayList<View> found = new ArrayList<View>();
		if (d != null && d.isShowing())
			d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}
}
