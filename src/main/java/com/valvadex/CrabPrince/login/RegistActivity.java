/*
 * Registers an account by phone number with an SMS code. Get-code validates the number and asks
 * the server whether it exists (request 7). Only an unregistered number gets an SMS and a
 * countdown that disables the get-code text. Register submits the code to the SMS service once the
 * terms box is checked. register() posts phone and password (request 1), and its success returns
 * the credentials to the login screen as result 3.
 */
package com.valvadex.CrabPrince.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.utils.HttpUtils;
import com.valvadex.CrabPrince.utils.HttpUtils.CallBack;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends ActivitySupport implements TextWatcher,
		OnClickListener, CallBack{

	/**
	 * Registered with SMSSDK in onCreate; onDestroy unregisters all SMSSDK handlers.
	 */
	EventHandler eventHandler;
	EditText mobileField;
	private EditText checkCodeField, passwordField;
	private Button registerButton;
	private CheckBox agreeCheck;
	TextView getCodeText;
	private TextView cancelText, instructionsText;
	private ImageView showPwdIcon;
	/**
	 * Set to 60 each time a code is sent.
	 */
	int countdown;
	Handler handler = new RegistHandler(this);
	/**
	 * Created on first use by startCountdown and reused later; cancelled in onDestroy.
	 */
	Timer countdownTimer;

	/**
	 * 请求验证码，phone表示手机号码
	 * 
	 * @param phone
	 */
	// DESC:Request short message from SMS provider
	private void requestVerificationCode(String phone) {
		// Its only caller runs after the server reports the number as unregistered.
		SMSSDK.getVerificationCode("86", phone);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_cancle:
			finish();
			break;
		case R.id.tv_getcheckcode:
			checkMobileAndSendCode();
			break;
		case R.id.iv_show:
			togglePasswordVisibility();
			break;
		case R.id.btn_register:
			// With the terms unchecked, a toast is shown and no code is submitted.
			if(!agreeCheck.isChecked()){
				Toast.makeText(this, "请同意蟹王子用户协议", Toast.LENGTH_SHORT).show();
				break;
			}
			// The SMS service checks the code, not this app's server; its result arrives through
			// the handler registered in onCreate.
			SMSSDK.submitVerificationCode("86", mobileField.getText().toString(), checkCodeField.getText().toString());
			break;
		case R.id.tv_instructions:
			// Opens the bundled terms page in WebViewActivity, which reads the url and title
			// extras.
			Intent intent = new Intent();  
	        intent.setClass(this, WebViewActivity.class);  
	        intent.putExtra("url", "file:///android_asset/term.html");  
	        intent.putExtra("title", "蟹王子用户协议");  
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_regist);

		// Registering before any code request lets the SMS replies reach this screen.
		eventHandler = new SmsEventHandler(this);
		SMSSDK.registerEventHandler(eventHandler); // 注册短信回调

		initViews();
		bindListeners();
	}

	private void initViews() {
		mobileField = (EditText) findViewById(R.id.edt_mobile_num_register);
		checkCodeField = (EditText) findViewById(R.id.edt_checkcode);
		passwordField = (EditText) findViewById(R.id.edt_password_register);
		getCodeText = (TextView) findViewById(R.id.tv_getcheckcode);
		showPwdIcon = (ImageView) findViewById(R.id.iv_show);
		registerButton = (Button) findViewById(R.id.btn_register);
		cancelText = (TextView) findViewById(R.id.tv_cancle);
		agreeCheck = (CheckBox) findViewById(R.id.chb_agree);
		instructionsText = (TextView) findViewById(R.id.tv_instructions);
	}

	private void bindListeners() {
		getCodeText.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		showPwdIcon.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		instructionsText.setOnClickListener(this);
		mobileField.addTextChangedListener(this);
		checkCodeField.addTextChangedListener(this);
		passwordField.addTextChangedListener(this);
	}

	private void checkMobileAndSendCode() {
		String mobile_str = mobileField.getText().toString();
		if (mobile_str == null || "".equals(mobile_str)) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// Accepts 11 digits: a 13x, 15x other than 154, 17x, or 180 or 185–189 prefix, then
			// eight digits. For example, 13812345678 matches as 138 plus 12345678, while
			// 15412345678 fails on 154.
			String regExp = "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0,5-9]))\\d{8}$";
			Pattern p = Pattern.compile(regExp);
			Matcher m = p.matcher(mobile_str);
			if (m.matches()) {
				RequestParams params = new RequestParams();
				params.add("phone", mobileField.getText().toString());
				// Request 7 routes the reply to the existence branch of onSuccess.
				HttpUtils.doPost(AppConfig.BASE_URL + "common/existed", params, 7,
						RegistActivity.this);
			} else {
				Toast.makeText(this, "请填写正确的手机号~", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// All three inputs share this watcher. For example, with phone and code filled but the
		// password empty, register stays grey and disabled.
		if (passwordField.getText().toString() == null
				|| "".equals(passwordField.getText().toString())
				|| mobileField.getText().toString() == null
				|| "".equals(mobileField.getText().toString())
				|| checkCodeField.getText().toString() == null
				|| "".equals(checkCodeField.getText().toString())) {
			registerButton.setEnabled(false);
			registerButton.setTextColor(Color.parseColor("#AEAEAE"));
		} else {
			registerButton.setEnabled(true);
			registerButton.setTextColor(Color.parseColor("#F75633"));
		}
	}

	/**
	 * Sends phone and password as request 1; the success branch of onSuccess finishes the screen.
	 */
	final void register() {
		RequestParams params = new RequestParams();
		params.add("phone", mobileField.getText().toString());
		params.add("password", passwordField.getText().toString());

		HttpUtils.doPost(RegistActivity.this, "正在注册...", AppConfig.BASE_URL
				+ "user/register", params, 1,
				RegistActivity.this);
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
			String status = jb.getString("status"); // 200 is ok, other mesh
													// with any problem with
													// request
			if ("200".equals(status)) {
				switch (request) {
				case 1:
					// The token is kept on the application and as the AccessToken header. Phone
					// and password then go back with result 3, which the login screen's request-7
					// branch uses to log in at once.
					String token = jb.getString("data");
					application.accessToken = token;
					MyApplication.httpClient
							.addHeader("AccessToken", token);
					Intent resultIntent = new Intent();
					resultIntent.putExtra("username", mobileField.getText().toString());
					resultIntent.putExtra("password", passwordField.getText().toString());
					setResult(3, resultIntent);
					finish();
					break;
				case 7:
					String existence = jb.getString("data");
					// Only "N" sends an SMS and starts the countdown; any other value is treated
					// as already registered.
					if("N".equals(existence))
					{
						requestVerificationCode(mobileField.getText().toString());
						startCountdown();
						Toast.makeText(this, "短信已发送，请注意查收",
								Toast.LENGTH_SHORT).show();
					}
					else
						Toast.makeText(this, "此号码已注册~", Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}

			} else {
				// A non-200 status shows the server message; malformed JSON is only logged.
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

	/**
	 * This works like the login screen's toggle: the bare visible-password type counts as
	 * revealed, and any other type counts as masked.
	 */
	private void togglePasswordVisibility() {
		int inputType = passwordField.getInputType();
		if (inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
			showPwdIcon.setImageResource(R.drawable.nosee);
			passwordField
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			showPwdIcon.setImageResource(R.drawable.see);
			passwordField
					.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops the countdown task from running after the screen is gone; purge drops
		// the cancelled tasks.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer.purge();
			countdownTimer = null;
		}
		// Removes every SMSSDK event handler, including the one from onCreate.
		SMSSDK.unregisterAllEventHandler(); // 销毁回调监听接口
	}

	private void startCountdown() {
		if (countdownTimer == null) {
			countdownTimer = new Timer();
		}
		countdown = 60;
		getCodeText.setEnabled(false);
		getCodeText.setTextColor(Color.parseColor("#AEAEAE"));
		// Runs immediately, then every 1000 ms on the shared timer.
		countdownTimer.schedule(new RegistCountdownTask(this), 0, 1000);
	}
}
