/*
 * Signs a user in by phone and password or through QQ or WeChat, then loads the profile into the
 * application and closes. A phone login is a chain of HTTP replies told apart by request code: an
 * existence check (8), then the login post (0), then the profile fetch (5). A platform login
 * copies the platform's id, avatar, gender and name into the shared user details. It then posts
 * the id (1) and uploads the profile in a background task. Register and reset screens are started
 * for a result so their outcome can prefill this form.
 */
package com.valvadex.CrabPrince.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.UserDetails;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.GlobalFunctions;
import com.valvadex.CrabPrince.utils.GlobalSharedPreferences;
import com.valvadex.CrabPrince.utils.HttpUtils;
import com.valvadex.CrabPrince.utils.HttpUtils.CallBack;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as click listener, HTTP callback and ShareSDK listener, so replies and
 * platform events all return here and are separated by request code or message code.
 */
public class LoginActivity extends ActivitySupport implements
		OnClickListener, CallBack, PlatformActionListener {

	private EditText usernameField, passwordField;
	private TextView forgetPwdText, registerText, cancelText;
	private ImageView deleteIcon, showPwdIcon;
	private Button loginButton;
	GlobalSharedPreferences sharedPrefs;
	AsyncTask<Void, Void, String> uploadTask = null;
	/**
	 * Filled from the platform's stored account on a platform login; initViews sets them to empty
	 * strings.
	 */
	private String openId, gender, iconUrl, nickName;
	/**
	 * Platform callbacks post message codes 2, 3 or 4 to it instead of touching the UI themselves.
	 */
	private Handler handler = new LoginHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The register screen returned result 3 with the new phone and password; filling them in
		// and clicking Login starts the existence check and login chain automatically.
		case 7:
			if (resultCode == 3 && data != null) {
				GlobalFunctions.hideSoftKeyboard(LoginActivity.this);
				String username = data.getStringExtra("username");
				String password = data.getStringExtra("password");
				usernameField.setText(username);
				passwordField.setText(password);
				loginButton.performClick();
			}
			break;
		// The reset screen returned result 2: only the phone is prefilled, and the user types the
		// new password.
		case 6:
			if (resultCode == 2 && data != null) {
				GlobalFunctions.hideSoftKeyboard(LoginActivity.this);
				String username = data.getStringExtra("username");
				usernameField.setText(username);
				Toast.makeText(LoginActivity.this, "密码已重置，请登录~",
						Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * method to handle success event
	 * 
	 * @param request
	 * @param data
	 */
	@Override
	public void onSuccess(int request, String data) {
		try {
			JSONObject jb = new JSONObject(data);
			String status = jb.getString("status"); // 200 is ok, other mesh with
													// any problem with request
			if ("200".equals(status)) {
				switch (request) {
				// Existence check: "Y" means the phone is registered and the password login (type
				// 1) follows; any other value stops with a toast.
				case 8:
					String existence = jb.getString("data");
					if("Y".equals(existence))
						doLogin(1);
					else
						Toast.makeText(LoginActivity.this, "该手机号还未注册~", Toast.LENGTH_SHORT).show();
					return;
				// The password login succeeded. The typed credentials go to shared preferences,
				// and the token is kept on the application and added as the AccessToken header on
				// the shared client, so the profile request that follows carries it.
				case 0:
					sharedPrefs = new GlobalSharedPreferences(this);
					sharedPrefs.editOpen();
					sharedPrefs.putString("username", usernameField
							.getText().toString());
					sharedPrefs.putString("password", passwordField
							.getText().toString());
					sharedPrefs.editClose();
					JSONObject jbData = jb.getJSONObject("data");
					String accessToken = jbData.getString("token");
					application.accessToken = accessToken;
					MyApplication.httpClient.addHeader("AccessToken", accessToken);
					HttpUtils.doGet(LoginActivity.this, "加载数据...",
							AppConfig.BASE_URL + "user/details", 5,
							LoginActivity.this);
					return;
				case 1:
					break;
				// The profile reply is parsed into UserDetails and stored on the application,
				// which ends the phone chain and closes the screen.
				case 5:
					Gson gson = new Gson();
					application.setUserDetails(gson.fromJson(
							jb.getString("data"), UserDetails.class));
					finish();
					return;
				default:
					return;
				}
				// request 1 (third-party login) continues here and uploads the user info
				String accessToken = jb.getJSONObject("data").getString("token");
				application.accessToken = accessToken;
				MyApplication.httpClient.addHeader("AccessToken", accessToken);
				// The screen is not finished here; the platform profile upload runs in the
				// background.
				uploadUserInfo();
			} else {
				// Any status other than the string "200" shows the server's message, and the chain
				// stops.
				String message = jb.getString("message");
				LogUtil.showTost(message, status);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * method to handle failure event
	 * 
	 * @param error_code
	 * @param data
	 */
	@Override
	public void onFailure(int request, int error_code, String data) {
		LogUtil.showTost(data, error_code + "");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_cancle:
			finish();
			break;
		case R.id.iv_show:
			// The check compares against the bare visible-password type, which is exactly what
			// revealing sets. Any other type, such as text plus password, is therefore revealed on
			// tap, and a field revealed here is masked again.
			int inputType = passwordField.getInputType();
			if (inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				showPwdIcon.setImageResource(R.drawable.nosee);
				passwordField
						.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				showPwdIcon.setImageResource(R.drawable.see);
				passwordField
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		case R.id.btn_login:
			if (usernameField.getText().toString() == null || "".equals(usernameField.getText().toString())
					|| passwordField.getText().toString() == null || "".equals(passwordField.getText().toString())) {
				Toast.makeText(LoginActivity.this, "手机号或密码不能为空~", Toast.LENGTH_SHORT).show();
			} else {
				// Only the existence check (request 8) is sent here; onSuccess starts the actual
				// login.
				HttpUtils.doGet(LoginActivity.this, "正在校验...", AppConfig.BASE_URL + "common/existed?phone=" + usernameField.getText().toString(), 8, this);
			}
			break;
		case R.id.iv_delete:
			usernameField.setText("");
			break;
		case R.id.tv_register:
			Intent regIntent = new Intent(LoginActivity.this,
					RegistActivity.class);
			// Request codes 7 and 6 pair with the result-3 and result-2 branches in
			// onActivityResult.
			startActivityForResult(regIntent, 7);
			break;
		case R.id.tv_forget_pwd_login:
			Intent forgetIntent = new Intent(LoginActivity.this,
					ForgetActivity.class);
			startActivityForResult(forgetIntent, 6);
			break;
		default:
			break;
		}
	}

	/**
	 * Posts to user/login with a request code that selects the onSuccess branch. Types 1 and 2
	 * send phone and password as request 0. Type 3 sends only the openId already stored in the
	 * application's user details, as request 1. Any other type sends nothing.
	 */
	void doLogin(int type)
	{
		RequestParams params = new RequestParams();
		switch (type) {
		case 1:
		case 2:
			params.add("phone", usernameField.getText().toString());
			params.add("password", passwordField.getText().toString());
			HttpUtils.doPost(LoginActivity.this,
					"正在登录...", AppConfig.BASE_URL + "user/login",
					params, 0, LoginActivity.this);
			break;
		case 3:
			// Callers must store the openId first, as handlePlatformLogin, onComplete and
			// LoginHandler do.
			params.add("openId", application.getUserDetails().getUser().getOpenId());
			HttpUtils.doPost(LoginActivity.this,
					"正在登录...", AppConfig.BASE_URL + "user/login",
					params, 1, LoginActivity.this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		initViews();
		bindListeners();
	}

	private void initViews() {
		openId = "";
		gender = "";
		iconUrl = "";
		nickName = "";
		usernameField = (EditText) findViewById(R.id.edt_username_login);
		passwordField = (EditText) findViewById(R.id.edt_password_login);
		forgetPwdText = (TextView) findViewById(R.id.tv_forget_pwd_login);
		loginButton = (Button) findViewById(R.id.btn_login);
		deleteIcon = (ImageView) findViewById(R.id.iv_delete);
		showPwdIcon = (ImageView) findViewById(R.id.iv_show);
		registerText = (TextView) findViewById(R.id.tv_register);
		cancelText = (TextView) findViewById(R.id.tv_cancle);
	}

	private void bindListeners() {
		loginButton.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
		deleteIcon.setOnClickListener(this);
		showPwdIcon.setOnClickListener(this);
		registerText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonUtils.checkSDCard(this);
		CommonUtils.validateInternet(this);
	}

	private void uploadUserInfo() {
		Gson gson = new Gson();
		// Serializes the user object held by the application, which the platform login filled in.
		String jsonStr = gson.toJson(MyApplication.getInstance().getUserDetails().getUser());
		uploadTask = new UserInfoUploadTask(this, jsonStr);
		uploadTask.execute(null,null,null);
	}

	public void qqlogin(View view) {
		Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
		qq.setPlatformActionListener(this);
		handlePlatformLogin(qq);
	}

	public void wechatlogin(View view) {
		Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
		wechat.setPlatformActionListener(this);
		handlePlatformLogin(wechat);
	}

	/**
	 * If the platform still holds a valid session with a user id, its profile is copied and the
	 * openId login starts at once. Otherwise showUser(null) asks the platform for the user, and
	 * the outcome reaches onComplete, onError or onCancel.
	 */
	private void handlePlatformLogin(Platform platform) {
		if (platform == null) {
			Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show();
			return;
		}
		if (platform.isValid()) {
			openId = platform.getDb().getUserId();
			gender = platform.getDb().getUserGender();
			iconUrl = platform.getDb().getUserIcon();
			nickName = platform.getDb().getUserName();
			if (!TextUtils.isEmpty(openId)) {
				Toast.makeText(this, "验证成功", Toast.LENGTH_SHORT).show();
				application.getUserDetails().getUser().setOpenId(openId);
				application.getUserDetails().getUser().setHeadIcon(iconUrl);
				// The value is "Y" only for "m" in any case; every other gender, empty included,
				// becomes "N".
				application.getUserDetails().getUser().setIsMale("m".equalsIgnoreCase(gender) ? "Y" : "N");
				application.getUserDetails().getUser().setNickName(nickName);
				doLogin(3);
				return;
			}
		}
		platform.setPlatformActionListener(this);
		platform.SSOSetting(true);
		platform.showUser(null);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> data) {
		// The profile fields are copied whenever an id is present, whatever the action.
		openId = platform.getDb().getUserId();
		gender = platform.getDb().getUserGender();
		iconUrl = platform.getDb().getUserIcon();
		nickName = platform.getDb().getUserName();
		if (CommonUtils.notEmpty(openId)) {
			application.getUserDetails().getUser().setOpenId(openId);
			application.getUserDetails().getUser().setHeadIcon(iconUrl);
			application.getUserDetails().getUser().setIsMale("m".equalsIgnoreCase(gender) ? "Y" : "N");
			application.getUserDetails().getUser().setNickName(nickName);
		}
		// Only the user-info action leads to login; the platform name travels in the message so
		// the handler can look the platform up again.
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = new Object[] { platform.getName(), data };
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		handler.sendEmptyMessage(3);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops an upload still running when the screen closes; clearing the field
		// keeps a later call from cancelling it again.
		if(uploadTask != null){
			uploadTask.cancel(true);
			uploadTask = null;
		}
	}
}
