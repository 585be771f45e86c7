/*
 * Drives the login, register and forgotten-password screens under Robolectric against the backend
 * that BackendTest sets up. Each test types into fields, clicks views, and then waits for toasts,
 * finishing screens or loaded user details. A screen started by the login screen is built from the
 * exact Intent the login screen started. Its result is handed back with receiveResult on that same
 * Intent, so the login screen sees the reply to its own request. Tests read SMS codes from SMSSDK
 * and place accounts on ShareSDK, so both are reset before every test.
 */
package com.valvadex.CrabPrince.login;

import static com.valvadex.CrabPrince.TestSupport.click;
import static com.valvadex.CrabPrince.TestSupport.clickText;
import static com.valvadex.CrabPrince.TestSupport.shownIcon;
import static com.valvadex.CrabPrince.TestSupport.text;
import static com.valvadex.CrabPrince.TestSupport.type;
import static com.valvadex.CrabPrince.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.smssdk.SMSSDK;

import com.valvadex.CrabPrince.BackendTest;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.TestSupport;
import com.valvadex.CrabPrince.entity.User;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.GlobalSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Phone, QQ and WeChat login, register and forgotten password, each from its own screen. */
public class LoginTest extends BackendTest {
	@Before
	public void seed() {
		// The tests read codes back with SMSSDK.codeFor and lastCode and put accounts on ShareSDK,
		// so state left by another test would change what they see.
		// weChatLoginWithoutAccountIsCancelled relies on no account being set.
		SMSSDK.reset();
		ShareSDK.reset();
	}

	static LoginActivity login() {
		// setup() takes the activity through create, start and resume, so its views exist and its
		// listeners are bound before a test types or clicks.
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Closed with the user's details loaded, and the profile upload (if any) answered. */
	static void waitLoggedIn(LoginActivity a, String nickName) {
		// All three must hold at once: the screen is finishing, the user details carry the
		// expected nickname, and any profile upload task has finished. Calling equals on the
		// expected name keeps a null nickname from throwing while details are still loading. A
		// null uploadTask counts as done, which is the phone-login case.
		TestSupport.waitUntil("logged in", () -> a.isFinishing()
				&& nickName.equals(a.application.getUserDetails().getUser().getNickName())
				&& (a.uploadTask == null || a.uploadTask.getStatus() == AsyncTask.Status.FINISHED));
	}

	/** The button's label differs from the fill under it (a shape or a plain colour). */
	static void labelReads(Activity a, int id) {
		Button b = (Button) a.findViewById(id);
		Drawable fill = b.getBackground();
		// GradientDrawable.getColor() returns a ColorStateList, so its default colour is compared.
		// A background of any other kind fails the cast with ClassCastException rather than the
		// assertion.
		assertNotEquals(fill instanceof ColorDrawable ? ((ColorDrawable) fill).getColor()
				: ((GradientDrawable) fill).getColor().getDefaultColor(), b.getCurrentTextColor());
	}

	@Test
	public void phoneLoginSavesCredentialsAndLoadsDetails() {
		LoginActivity a = login();
		type(a, R.id.edt_username_login, "13800000000");
		type(a, R.id.edt_password_login, "123456");
		click(a, R.id.btn_login);
		waitLoggedIn(a, "蟹小王");
		GlobalSharedPreferences prefs = new GlobalSharedPreferences(a);
		assertEquals("13800000000", prefs.getString("username", ""));
		assertEquals("123456", prefs.getString("password", ""));
		// A successful login must also fill the token on the application, not only save the
		// username and password.
		assertTrue(CommonUtils.notEmpty(a.application.accessToken));
		// a phone login uploads no profile
		assertNull(a.uploadTask);
	}

	@Test
	public void loginRefusesEmptyUnknownPhoneAndWrongPassword() {
		LoginActivity a = login();
		click(a, R.id.btn_login);
		// The empty-field check answers at once, so the latest toast is read directly. The
		// unknown-number and wrong-password replies come back from the server and are waited for.
		assertEquals("手机号或密码不能为空~", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edt_username_login, "13700000000");
		type(a, R.id.edt_password_login, "123456");
		click(a, R.id.btn_login);
		waitToast("该手机号还未注册~");
		type(a, R.id.edt_username_login, "13800000000");
		type(a, R.id.edt_password_login, "654321");
		click(a, R.id.btn_login);
		waitToast("密码错误");
		// After both refusals the login screen is still open.
		assertFalse(a.isFinishing());
	}

	@Test
	public void passwordShowsAndHidesAndPhoneClears() {
		LoginActivity a = login();
		EditText password = (EditText) a.findViewById(R.id.edt_password_login);
		click(a, R.id.iv_show);
		// The eye icon toggles the password field between visible text and masked input, and its
		// icon between see and nosee. The field starts out masked.
		assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
		assertEquals(R.drawable.see, shownIcon(a, R.id.iv_show));
		click(a, R.id.iv_show);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
		assertEquals(R.drawable.nosee, shownIcon(a, R.id.iv_show));
		type(a, R.id.edt_username_login, "138");
		// The delete icon empties only the phone field.
		click(a, R.id.iv_delete);
		assertEquals("", text(a, R.id.edt_username_login));
	}

	@Test
	public void registerWithSmsCodeReturnsToLoginWhichLogsIn() {
		LoginActivity login = login();
		click(login, R.id.tv_register);
		// Keep the request Intent: the register screen is built from it, and its result is later
		// returned against it.
		Intent request = shadowOf(login).getNextStartedActivity();
		ActivityController<RegistActivity> rc = Robolectric.buildActivity(RegistActivity.class, request).setup();
		RegistActivity reg = rc.get();
		type(reg, R.id.edt_mobile_num_register, "13912345678");
		click(reg, R.id.tv_getcheckcode);
		// Wait until a code has been issued for country code 86 and this number before typing it
		// into the code field.
		TestSupport.waitUntil("sms code", () -> SMSSDK.codeFor("86", "13912345678") != null);
		// The code button is disabled once a code is requested, and its label then counts down
		// ending in " S".
		assertFalse(reg.getCodeText.isEnabled());
		TestSupport.waitUntil("countdown", () -> text(reg, R.id.tv_getcheckcode).endsWith(" S"));
		type(reg, R.id.edt_checkcode, SMSSDK.codeFor("86", "13912345678"));
		type(reg, R.id.edt_password_register, "abc123");
		((CheckBox) reg.findViewById(R.id.chb_agree)).setChecked(true);
		click(reg, R.id.btn_register);
		TestSupport.waitUntil("registered", reg::isFinishing);
		ShadowActivity result = shadowOf(reg);
		// Result code 3 is what the login screen receives below. It then fills the registered
		// number and logs in with it; the expected nickname ends in the number's last four digits.
		assertEquals(3, result.getResultCode());
		// Destroy the register screen before delivering its result, as happens when it closes.
		rc.destroy();

		shadowOf(login).receiveResult(request, result.getResultCode(), result.getResultIntent());
		assertEquals("13912345678", text(login, R.id.edt_username_login));
		waitLoggedIn(login, "蟹友5678");
	}

	@Test
	public void registerRefusesBadOrTakenPhoneUntickedAgreementAndWrongCode() {
		ActivityController<RegistActivity> rc = Robolectric.buildActivity(RegistActivity.class).setup();
		RegistActivity reg = rc.get();
		type(reg, R.id.edt_mobile_num_register, "12345");
		// The button label must contrast with its fill both before and after the fields are
		// filled.
		labelReads(reg, R.id.btn_register);
		click(reg, R.id.tv_getcheckcode);
		// A five-digit number fails the local check with an immediate toast and asks for no code.
		assertEquals("请填写正确的手机号~", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.edt_mobile_num_register, "13800000000");
		click(reg, R.id.tv_getcheckcode);
		waitToast("此号码已注册~");
		// A number that is already registered gets no SMS code, so lastCode stays null.
		assertNull(SMSSDK.lastCode);
		type(reg, R.id.edt_checkcode, "0000");
		type(reg, R.id.edt_password_register, "abc123");
		labelReads(reg, R.id.btn_register);
		click(reg, R.id.btn_register);
		// The agreement check comes before the code is verified, so an unticked box stops
		// registering even with a code typed.
		assertEquals("请同意蟹王子用户协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) reg.findViewById(R.id.chb_agree)).setChecked(true);
		click(reg, R.id.btn_register);
		// 0000 is not an issued code, so registering is refused and the screen stays open.
		waitToast("无效验证码~");
		assertFalse(reg.isFinishing());

		click(reg, R.id.tv_instructions);
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(reg).getNextStartedActivity()).setup().get();
		assertEquals("蟹王子用户协议", text(page, R.id.tv_title));
		// The agreement link opens WebViewActivity with the agreement title on the bundled
		// term.html asset.
		assertEquals("file:///android_asset/term.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		rc.destroy();
	}

	@Test
	public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
		LoginActivity login = login();
		click(login, R.id.tv_forget_pwd_login);
		Intent request = shadowOf(login).getNextStartedActivity();
		ForgetActivity f = Robolectric.buildActivity(ForgetActivity.class, request).setup().get();
		type(f, R.id.edt_phone_forget, "13700000000");
		labelReads(f, R.id.btn_login);
		click(f, R.id.tv_getcheckcode);
		// This is the reverse of registering: an unregistered number is refused, and a registered
		// one gets a code.
		waitToast("此号码还未注册~");
		type(f, R.id.edt_phone_forget, "13800000000");
		click(f, R.id.tv_getcheckcode);
		TestSupport.waitUntil("sms code", () -> SMSSDK.codeFor("86", "13800000000") != null);
		type(f, R.id.edt_checkcode, SMSSDK.codeFor("86", "13800000000"));
		type(f, R.id.edt_password_login, "newpass1");
		labelReads(f, R.id.btn_login);
		click(f, R.id.btn_login);
		TestSupport.waitUntil("reset", f::isFinishing);
		// Stop the code countdown the screen started, so its ticks don't run on a finished
		// activity for the rest of the test.
		f.countdownTimer.cancel();

		shadowOf(login).receiveResult(request, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
		// Given the reset result, the login screen toasts that the password was reset and fills
		// the phone number. The new password is typed by hand before logging in.
		assertEquals("密码已重置，请登录~", ShadowToast.getTextOfLatestToast());
		assertEquals("13800000000", text(login, R.id.edt_username_login));
		type(login, R.id.edt_password_login, "newpass1");
		click(login, R.id.btn_login);
		waitLoggedIn(login, "蟹小王");
	}

	@Test
	public void qqLoginSignsInWithOpenIdAndUploadsTheProfile() {
		// The QQ account placed on ShareSDK supplies the open id and nickname asserted below. Its
		// "m" value is expected to arrive as isMale "Y".
		ShareSDK.setAccount(QQ.NAME, "qq-open-1", "QQ蟹友", "http://img.example/qq.png", "m");
		LoginActivity a = login();
		// The QQ button is found by its label text, not by id.
		clickText(a.getWindow().getDecorView(), "QQ登录");
		// waitLoggedIn also waits for the profile upload task that this login starts.
		waitLoggedIn(a, "QQ蟹友");
		assertTrue(ShadowToast.showedToast("授权成功"));
		User user = a.application.getUserDetails().getUser();
		assertEquals("qq-open-1", user.getOpenId());
		assertEquals("Y", user.getIsMale());
		assertTrue(CommonUtils.notEmpty(a.application.accessToken));
	}

	@Test
	public void weChatLoginWithoutAccountIsCancelled() {
		LoginActivity a = login();
		clickText(a.getWindow().getDecorView(), "微信登录");
		// No WeChat account is set after the reset, so authorisation is cancelled and the screen
		// stays open.
		waitToast("授权取消~");
		assertFalse(a.isFinishing());
	}
}
