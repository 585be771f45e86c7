/*
 * Covers the My tab of the main screen, the profile screen with its editors, and the settings
 * screens, each built directly or from the Intent the previous screen started. Edits go through
 * the real views: a text editor screen, a gender sheet, birthday wheels, and a gallery-and-crop
 * avatar flow. Each edit is then checked on screen, by the success toast, and by signing in again
 * and reading the user from the same application object. Settings tests cover the version and
 * about pages and clearing the image cache folder. They also cover logging out, which must close
 * the profile and settings screens while the main screen stays.
 */
package com.valvadex.CrabPrince.my;

import static com.valvadex.CrabPrince.TestSupport.click;
import static com.valvadex.CrabPrince.TestSupport.clickDialog;
import static com.valvadex.CrabPrince.TestSupport.clickText;
import static com.valvadex.CrabPrince.TestSupport.main;
import static com.valvadex.CrabPrince.TestSupport.startedClass;
import static com.valvadex.CrabPrince.TestSupport.text;
import static com.valvadex.CrabPrince.TestSupport.type;
import static com.valvadex.CrabPrince.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.valvadex.CrabPrince.BackendTest;
import com.valvadex.CrabPrince.MainActivity;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.TestSupport;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.UserDetails;
import com.valvadex.CrabPrince.login.LoginActivity;
import com.valvadex.CrabPrince.shopping.OrderListActivity;
import com.valvadex.CrabPrince.utils.GlobalSharedPreferences;
import com.valvadex.CrabPrince.view.wheelview.WheelView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The My tab, the profile screen and settings. */
public class ProfileTest extends BackendTest {

	/** The row (parent view) holding the value view id. */
	static void clickRow(Activity a, int valueId) {
		((View) a.findViewById(valueId).getParent()).performClick();
	}

	@Test
	public void myTabShowsDetailsAndOpensEachScreen() {
		// Signed in with the details dropped: only the tab's own user/details request fills them.
		TestSupport.signIn("13800000000").setUserDetails(new UserDetails());
		// main() gives the main screen, whose tabs are switched with the radio buttons.
		MainActivity main = main();
		click(main, R.id.radio_my);
		// Wait on the username text, since the tab fills only after its request answers. The other
		// fields are read once the name is there.
		TestSupport.waitUntil("My tab filled", () -> "蟹小王".equals(text(main, R.id.tv_username)));
		assertEquals("120积分", text(main, R.id.tv_point));
		assertEquals("1", text(main, R.id.tv_shopping_number));
		// The feed count sits in the rl_book_waitpay row.
		assertEquals(R.id.rl_book_waitpay, ((View) main.findViewById(R.id.tv_feed_number).getParent()).getId());
		click(main, R.id.rl_shopping_waitpay);
		Intent orders = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
		// The pay-pending row opens the order list with ORDER_TYPE PAYABLE. The paid link passes 2
		// under the key "staus".
		assertEquals("PAYABLE", orders.getStringExtra("ORDER_TYPE"));
		click(main, R.id.tv_paid);
		assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("staus", 0));
		click(main, R.id.img_setting);
		assertEquals(SettingActivity.class.getName(), startedClass(main));
		click(main, R.id.tv_manage);
		assertEquals(MyInfoActivity.class.getName(), startedClass(main));
	}

	@Test
	public void myTabLoggedOutOffersLogin() {
		MainActivity main = main();
		click(main, R.id.radio_my);
		// Check the login link for null first, because the tab's views may not be inflated yet
		// when polling starts.
		TestSupport.waitUntil("login offered", () -> main.findViewById(R.id.tv_login_register) != null
				&& main.findViewById(R.id.tv_login_register).getVisibility() == View.VISIBLE);
		click(main, R.id.tv_login_register);
		assertEquals(LoginActivity.class.getName(), startedClass(main));
	}

	@Test
	public void profileShowsUserAndSavesEditedFields() {
		MyApplication app = TestSupport.signIn("13800000000");
		MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		assertEquals("男", text(a, R.id.tv_gender));
		// The expected birthday uses the same pattern, trailing space included, in the local time
		// zone, so the check holds in any zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd ").format(new Date(631152000000L)), text(a, R.id.tv_birthday));
		assertEquals("crabking", text(a, R.id.tv_weixin));

		clickRow(a, R.id.tv_nicheng);
		Intent request = shadowOf(a).getNextStartedActivity();
		EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, request).setup().get();
		assertEquals("蟹小王", text(edit, R.id.et_writeinfo));
		// An empty nickname is refused with a toast, and the editor stays open.
		type(edit, R.id.et_writeinfo, "");
		click(edit, R.id.tv_finish);
		assertEquals("请输入用户昵称", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		type(edit, R.id.et_writeinfo, " 大闸蟹 ");
		click(edit, R.id.tv_finish);
		// Feed the editor's result back on the request Intent. The shown name has its surrounding
		// spaces removed.
		shadowOf(a).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("大闸蟹", text(a, R.id.tv_nicheng));
		waitToast("修改成功");

		clickRow(a, R.id.tv_gender);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		// Clear earlier toasts so the wait below can't be met by the toast already shown for the
		// nickname save.
		ShadowToast.reset();
		clickText(sheet.getWindow().getDecorView(), "女");
		// Picking an option closes the sheet and shows the choice at once.
		assertFalse(sheet.isShowing());
		assertEquals("女", text(a, R.id.tv_gender));
		waitToast("修改成功");

		// Signing in again and reading through the same application object checks that the
		// nickname and gender (N for 女) outlast the screen.
		TestSupport.signIn("13800000000");
		assertEquals("大闸蟹", app.getUserDetails().getUser().getNickName());
		assertEquals("N", app.getUserDetails().getUser().getIsMale());
	}

	@Test
	public void birthdayPickedOnTheWheelsIsSavedAndShownAsDate() {
		TestSupport.signIn("13800000000");
		MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		clickRow(a, R.id.tv_birthday);
		assertTrue(a.birthdayPicker.isShowing());
		View wheels = a.birthdayPicker.getContentView();
		((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(1995 - 1900);
		((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(5);
		((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(14);
		// The indices set above are year 1995 - 1900 = 95, then month 5 and day 14 counted from
		// zero. Submitting shows them as 1995-06-15 with the trailing space.
		wheels.findViewById(R.id.btnSubmit).performClick();
		assertEquals("1995-06-15 ", text(a, R.id.tv_birthday));
		waitToast("修改成功");
		TestSupport.signIn("13800000000");
		// A fresh profile screen after signing in again shows the stored date.
		assertEquals("1995-06-15 ", text(Robolectric.buildActivity(MyInfoActivity.class).setup().get(), R.id.tv_birthday));
	}

	@Test
	public void avatarFromGalleryIsCroppedUploadedAndSaved() throws Exception {
		MyApplication app = TestSupport.signIn("13800000000");
		MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		clickRow(a, R.id.iv_touxiang);
		// Choose the gallery option in the photo chooser dialog.
		clickDialog("从相册选择");
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returning a picked image URI makes the screen start the crop action on it.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xFF2E7D32);
		// The crop reply carries a 150×150 bitmap in the "data" extra. The screen writes it to
		// avatarPath and uploads it.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		// The head icon changes only once the upload answers with a URL under imageBaseUrl.
		TestSupport.waitUntil("head icon", () -> app.getUserDetails().getUser().getHeadIcon().startsWith(AppConfig.imageBaseUrl + "/"));
		waitToast("修改成功");
		String icon = app.getUserDetails().getUser().getHeadIcon();
		byte[] saved = Files.readAllBytes(new File(a.avatarPath).toPath());
		InputStream in = new URL(icon).openStream();
		// Only byte counts are compared: the file served at the new icon URL must be as long as
		// the file written locally. InputStream.readAllBytes needs Java 9 or later.
		assertEquals(saved.length, in.readAllBytes().length);
		in.close();
		TestSupport.signIn("13800000000");
		assertEquals(icon, app.getUserDetails().getUser().getHeadIcon());
	}

	@Test
	public void cancelledCameraStartsNoCrop() {
		// With external storage reported as mounted, choosing 拍照 starts an IMAGE_CAPTURE intent.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		clickRow(a, R.id.iv_touxiang);
		clickDialog("拍照");
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		shadowOf(a).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// A RESULT_CANCELED reply with no data starts nothing further.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void settingsShowVersionAboutDialsAndCacheIsCleared() throws Exception {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The settings row and the version page show the same version label.
		assertEquals("1.0版", text(s, R.id.tv_versionName));
		click(s, R.id.ll_version);
		VersionActivity version = Robolectric.buildActivity(VersionActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		assertEquals("1.0版", text(version, R.id.tv_versionName));
		click(s, R.id.ll_about);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		click(about, R.id.tv_call_phone);
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial Intent's number is the displayed phone number with its dashes removed.
		assertEquals("tel:" + text(about, R.id.tv_call_phone).replace("-", ""), dial.getDataString());

		// The folder MyApplication gives the image loader to cache into
		File cache = StorageUtils.getOwnCacheDirectory(s.getApplicationContext(), "crabk/images");
		// Make sure the folder exists and holds one file, so clearing has something to remove.
		cache.mkdirs();
		assertTrue(new File(cache, "old.png").createNewFile());
		click(s, R.id.ll_clear);
		clickDialog("确认");
		assertEquals("清空完毕", ShadowToast.getTextOfLatestToast());
		// After confirming, the folder is empty.
		assertEquals(0, cache.list().length);
	}

	@Test
	public void logoutClearsTheSessionAndReturnsToMain() {
		MyApplication app = TestSupport.signIn("13800000000");
		MainActivity main = main();
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Main, profile and settings are all open when logging off; the settings and profile
		// screens finish, and main stays.
		click(s, R.id.btn_log_off);
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertTrue(s.isFinishing());
		assertTrue(info.isFinishing());
		assertFalse(main.isFinishing());
		GlobalSharedPreferences prefs = new GlobalSharedPreferences(s);
		// Logging off leaves the saved username and the token as empty strings, and leaves a user
		// with no nickname on the application.
		assertEquals("", prefs.getString("username", null));
		assertEquals("", app.accessToken);
		assertEquals(null, app.getUserDetails().getUser().getNickName());
	}
}
