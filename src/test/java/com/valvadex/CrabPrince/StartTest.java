/*
 * Drives SplashActivity through Robolectric and checks which screen it routes to once the main
 * looper's clock has moved past the launch delay. Each test starts from freshly reset backend data
 * and empty preferences. The launch helper builds the splash screen, advances the clock, asserts
 * the splash is finishing and returns the intent it started. With credentials and the "count"
 * preference saved, the login and details requests complete before the route opens MainActivity.
 * On a first run the route opens the guide instead, and the crash handler's private handling step
 * is called by reflection.
 */
package com.valvadex.CrabPrince;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.valvadex.CrabPrince.login.GuideActivity;
import com.valvadex.CrabPrince.utils.CommonUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The launch (SplashActivity → LaunchRouter), the first-run guide and the crash log. */
public class StartTest extends BackendTest {
	/** Starts the launcher screen and lets LaunchRouter's 800 ms pass; returns what it opened. */
	private static Intent launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Robolectric keeps the main looper paused, so posted work runs only when its clock is
		// advanced; without this no route would have fired and the next started intent would be
		// null.
		ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
		// The splash finishes itself as it routes, so this also proves the route ran.
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void savedCredentialsLogInThenMainOpens() {
		// Stores the phone and the seed password the way a login does, so the splash signs in by
		// itself.
		TestSupport.saveCredentials("13800000000");
		Context app = RuntimeEnvironment.getApplication();
		// Marks the app as run before; without this "count" entry the route picks GuideActivity,
		// as the first-run test shows. commit() writes at once, before the splash reads it.
		app.getSharedPreferences("isdenglu", Context.MODE_PRIVATE).edit().putString("count", "1").commit();

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		MyApplication my = MyApplication.getInstance();
		// waitUntil keeps idling the looper so the login's HTTP callbacks and the follow-up
		// details request are delivered before the nickname is compared.
		TestSupport.waitUntil("user/details", () -> "蟹小王".equals(my.getUserDetails().getUser().getNickName()));
		assertTrue(CommonUtils.notEmpty(my.accessToken));
		// The route is checked only after the login, so it runs with the token already stored.
		ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
		assertEquals(MainActivity.class.getName(), TestSupport.startedClass(splash));
	}

	@Test
	public void firstRunShowsGuideAndLaterRunsGoToMain() {
		// Reset data leaves no "count" preference, so this launch counts as the first run.
		Intent guideIntent = launch();
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPaper);
		assertEquals(4, pager.getAdapter().getCount());
		// Jumps straight to the last of the four pages without animating; the idle after it runs
		// the page-change callback that moves the dots.
		pager.setCurrentItem(3, false);
		ShadowLooper.idleMainLooper();
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.dotLayout);
		// Only the current page's dot is enabled, so dot 3 is on and dot 0 is off.
		assertTrue(dots.getChildAt(3).isEnabled());
		assertFalse(dots.getChildAt(0).isEnabled());
		guide.findViewById(R.id.intoAppTextView).performClick();
		assertEquals(MainActivity.class.getName(), TestSupport.startedClass(guide));

		// A second launch in the same test sees what the guide stored and skips straight to
		// MainActivity.
		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
	}

	/** uncaughtException ends the process after the log is written, so the handling step is run alone. */
	@Test
	public void crashHandlerWritesCrashLog() throws Exception {
		// The crash log goes to external storage, so that storage is reported as mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// handleException is private, so it is looked up with getDeclaredMethod and made
		// accessible; it returns Boolean.TRUE when it handled the throwable.
		Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
		handle.setAccessible(true);
		assertEquals(Boolean.TRUE, handle.invoke(CrashHandler.getInstance(), new IllegalStateException("crab boom")));

		// The handler's log folder under external storage; a fresh environment holds no older
		// logs, so exactly one file is expected.
		File[] logs = new File(Environment.getExternalStorageDirectory(), "com.example.shopapp/data/crash").listFiles();
		assertEquals(1, logs.length);
		// The name is "crash-", a four-digit group, five hyphen-led two-digit groups, another
		// hyphen with a run of digits, then ".log".
		assertTrue(logs[0].getName().matches("crash-\\d{4}(-\\d\\d){5}-\\d+\\.log"));
		String log = new String(Files.readAllBytes(logs[0].toPath()), UTF_8);
		assertTrue(log.contains("versionName=1.0"));
		assertTrue(log.contains("java.lang.IllegalStateException: crab boom"));
		// Besides writing the log, the handler shows a toast; waitToast idles the looper until the
		// latest toast has this text.
		TestSupport.waitToast("很抱歉，程序出现异常，即将退出");
	}
}
