/*
 * Drives password recovery. The user enters a phone number, the server confirms it is registered,
 * and an SMS code is sent through SMSSDK while a 60-second countdown locks the request link; the
 * code and new password are then submitted. Server calls go through HttpUtils with a request id, 0
 * for the registration check and 1 for the reset, and onSuccess uses that id to pick the next
 * step. SMS results arrive on smsEventHandler, which is registered in onCreate and removed in
 * onDestroy.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.HttpUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetActivity extends ActivitySupport implements TextWatcher, View.OnClickListener, HttpUtils.CallBack {

	EditText phoneEdit;
	private EditText passwordEdit;
	private Button resetButton;
	private ImageView showPasswordIcon;
	private TextView cancelText;
	private EditText codeEdit;
	TextView getCodeText;
	/**
	 * Created lazily on the first countdown and reused for later ones.
	 */
	Timer countdownTimer;
	/**
	 * Seconds remaining in the countdown, set to 60 each time startCountdown runs.
	 */
	int countdown;

	Handler handler = new ForgetHandler(this);
	EventHandler smsEventHandler = new ForgetEventHandler(this);

	/*
	 * 获取真实的验证码
	 */
	private void sendVerificationCode(String phone) {
		SMSSDK.getVerificationCode("86", phone);
	}

	private void bindViews() {
		phoneEdit = (EditText) findViewById(R.id.edt_phone_forget);
		passwordEdit = (EditText) findViewById(R.id.edt_password_login);
		resetButton = (Button) findViewById(R.id.btn_login);
		showPasswordIcon = (ImageView) findViewById(R.id.iv_show);
		cancelText = (TextView) findViewById(R.id.tv_cancle);
		getCodeText = (TextView) findViewById(R.id.tv_getcheckcode);
		codeEdit = (EditText) findViewById(R.id.edt_checkcode);
	}

	private void setListeners() {
		resetButton.setOnClickListener(this);
		showPasswordIcon.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		getCodeText.setOnClickListener(this);
		phoneEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);
		codeEdit.addTextChangedListener(this);
	}

	/**
	 * Checks the number locally before asking the server: it must be non-empty and match the
	 * mobile pattern. For example, 13812345678 passes (13, then 8, then eight digits), while
	 * 15412345678 fails because 154 is excluded. Only then is common/existed posted with request
	 * id 0.
	 */
	private void verifyPhoneAndSendCode() {
		if (phoneEdit.getText().toString() != null && !"".equals(phoneEdit.getText().toString())) {
			Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0,5-9]))\\d{8}$");
			Matcher m = p.matcher(phoneEdit.getText().toString());
			if (m.matches()) {
				RequestParams params = new RequestParams();
				params.add("phone", phoneEdit.getText().toString());
				HttpUtils.doPost(AppConfig.BASE_URL + "common/existed", params, 0, this);
			} else
				Toast.makeText(this, "请填写正确的手机号~", Toast.LENGTH_SHORT).show();
		} else
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each call schedules a fresh ForgetCountdownTask on the shared timer, firing at once and then
	 * every 1000 ms, and disables and greys getCodeText.
	 */
	private void startCountdown() {
		if (countdownTimer == null)
			countdownTimer = new Timer();
		countdown = 60;
		getCodeText.setEnabled(false);
		getCodeText.setTextColor(Color.parseColor("#AEAEAE"));
		countdownTimer.schedule(new ForgetCountdownTask(this), 0L, 1000L);
	}

	/**
	 * Posts the phone and new password to user/forgot with a progress message; the reply comes
	 * back to onSuccess as request id 1.
	 */
	final void resetPassword() {
		RequestParams params = new RequestParams();
		params.add("phone", phoneEdit.getText().toString());
		params.add("password", passwordEdit.getText().toString());
		HttpUtils.doPost(this, "正在修改...", AppConfig.BASE_URL + "user/forgot", params, 1, this);
	}

	public void afterTextChanged(Editable editable) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_cancle:
			finish();
			break;

		case R.id.tv_getcheckcode:
			verifyPhoneAndSendCode();
			break;

		case R.id.iv_show:
			// The visible state is stored as the bare variation, so this equality test recognises
			// it; the hidden state combines the text class with the password variation.
			if (passwordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				showPasswordIcon.setImageResource(R.drawable.nosee);
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				break;
			} else {
				showPasswordIcon.setImageResource(R.drawable.see);
				passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				break;
			}

		case R.id.btn_login:
			// The reset button only submits the SMS code; the outcome is reported asynchronously
			// to smsEventHandler, not returned here.
			SMSSDK.submitVerificationCode("86", phoneEdit.getText().toString(), codeEdit.getText().toString());
			break;

		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		SMSSDK.registerEventHandler(smsEventHandler);
		bindViews();
		setListeners();
	}

	public void onDestroy() {
		super.onDestroy();
		// This removes every SMSSDK event handler, not only smsEventHandler.
		SMSSDK.unregisterAllEventHandler();
	}

	public void onFailure(int whichServer, int httpCode, String message) {
		LogUtil.showTost(message, String.valueOf(httpCode));
	}

	protected void onResume() {
		super.onResume();
		// Storage and network are re-checked on every resume, not only at creation.
		CommonUtils.checkSDCard(this);
		CommonUtils.validateInternet(this);
	}

	public void onSuccess(int whichServer, String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			String status = jsonObj.getString("status");
			if ("200".equals(status)) {
				switch (whichServer) {
				case 0:
					// For request 0 the data field holds the registration flag; "N" means the
					// number is unknown, and no SMS is sent.
					if ("N".equals(jsonObj.getString("data"))) {
						Toast.makeText(this, "此号码还未注册~", Toast.LENGTH_SHORT).show();
					} else {
						sendVerificationCode(phoneEdit.getText().toString());
						startCountdown();
						Toast.makeText(this, "短信已发送，请注意查收", Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Intent i = new Intent();
					i.putExtra("username", phoneEdit.getText().toString());
					// Result code 2, with the phone as "username", hands the number back to the
					// calling activity.
					setResult(2, i);
					finish();
					break;
				default:
					break;
				}
			} else {
				String message = jsonObj.getString("message");
				LogUtil.showTost(message, status);
			}

		} catch (JSONException jsonException) {
			// A reply that isn't JSON, or that lacks status, data or message, is only logged, and
			// the user sees nothing.
			jsonException.printStackTrace();
		}
	}

	/**
	 * Runs on every edit of any of the three fields: the reset button is enabled, in the accent
	 * colour, only when phone, password and code are all non-empty.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (passwordEdit.getText().toString() == null
				|| "".equals(passwordEdit.getText().toString())
				|| phoneEdit.getText().toString() == null
				|| "".equals(phoneEdit.getText().toString())
				|| codeEdit.getText().toString() == null
				|| "".equals(codeEdit.getText().toString())
				) {
			resetButton.setEnabled(false);
			resetButton.setTextColor(Color.parseColor("#AEAEAE"));
		} else {
			resetButton.setEnabled(true);
			resetButton.setTextColor(Color.parseColor("#F75633"));
		}
	}
}
