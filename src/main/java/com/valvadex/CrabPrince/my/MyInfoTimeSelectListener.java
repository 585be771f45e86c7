/*
 * Shows a date picked in the time popup as the birthday, then saves it on the user as epoch
 * milliseconds and sends the update.
 */
package com.valvadex.CrabPrince.my;

import com.valvadex.CrabPrince.view.wheelview.TimePopupWindow.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;

class MyInfoTimeSelectListener implements OnTimeSelectListener {

	final MyInfoActivity activity;

	MyInfoTimeSelectListener(MyInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onTimeSelect(Date date) {
		activity.birthdayView.setText(MyInfoActivity.formatDate(date));
		try {
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
			// Reparsing the shown text with yyyy-MM-dd keeps only what that pattern reads, in the
			// default time zone. If parsing fails, the text is shown but nothing is saved.
			Date birthday = dfs.parse(MyInfoActivity.formatDate(date).trim());
			activity.application.getUserDetails().getUser().setBirthday(String.valueOf(birthday.getTime()));
			activity.updateUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
