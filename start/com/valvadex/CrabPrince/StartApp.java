/*
 * Drives the app from its launch intent to MainActivity inside one Robolectric test. Each step
 * builds the activity named by an intent and brings it to the visible state. If that activity
 * holds the guide pager, the test jumps to the last page and clicks the enter-app view. It then
 * waits for the next activity the step starts and builds that one. The loop ends only when a
 * MainActivity instance comes up, after which its view tree is read and drawn.
 */
package com.valvadex.CrabPrince;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

/**
 * The start: runs the app on Robolectric, its host, against the backend replacement. MyApplication comes up,
 * the launcher activity of the manifest starts, and each activity it starts is followed (the guide is paged
 * through as a person would) until MainActivity shows; then its visible texts are printed and a screenshot is
 * written to target/start-screen.png. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * Runs once before the test so the backend is listening before any activity is built;
	 * Backend.start only creates the server on its first call and afterwards just returns the same
	 * base URL.
	 */
	@BeforeClass
	public static void startBackend() {
		System.out.println("backend: " + Backend.start());
	}

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = launch(intent);
		while (!(activity instanceof MainActivity)) {
			final Activity current = activity;
			ViewPager pager = (ViewPager) current.findViewById(R.id.viewPaper);
			if (pager != null) {
				// Jumping straight to the last page is what makes the enter-app view exist; the
				// wait below polls until it can be found instead of assuming the page was built
				// synchronously.
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				TestSupport.waitUntil("the last guide page", () -> current.findViewById(R.id.intoAppTextView) != null);
				current.findViewById(R.id.intoAppTextView).performClick();
			}
			// peekNextStartedActivity only looks without removing the intent, so the wait can poll
			// repeatedly; getNextStartedActivity on the next line then takes that same intent off
			// the queue.
			TestSupport.waitUntil("the next activity after " + current.getClass().getSimpleName(),
					() -> Shadows.shadowOf(current).peekNextStartedActivity() != null);
			activity = launch(Shadows.shadowOf(current).getNextStartedActivity());
		}
		TestSupport.waitUntil("the main screen", () -> true);
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// Bitmap.createBitmap throws on a zero width or height, which a decor view that was never
		// laid out would report, so each side is raised to at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		System.out.println("start: " + intent.getComponent().getClassName());
		// asSubclass throws ClassCastException if the intent names a class that is not an
		// Activity; setup() runs create, start, postCreate, resume and visible, so the returned
		// activity already has its views attached.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void printTexts(View view) {
		// Walks depth-first in child order. Buttons and other TextView subclasses are printed too,
		// but only when shown (the view and all its ancestors visible and attached) and their text
		// is non-empty.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
