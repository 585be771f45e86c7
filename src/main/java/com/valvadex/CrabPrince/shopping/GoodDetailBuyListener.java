/*
 * Handles clicks on the bottom buy button. A logged-in user's chosen quantity and the current
 * product id go to the activity's addToCart, and anyone else is sent to the login screen.
 */
package com.valvadex.CrabPrince.shopping;

import android.content.Intent;
import android.view.View;

import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.login.LoginActivity;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.view.AddAndSubView;

/**
 * 底部购买按钮点击监听类
 */
class GoodDetailBuyListener implements View.OnClickListener {
	final GoodDetailActivity activity;

	GoodDetailBuyListener(GoodDetailActivity activity, AddAndSubView addSubView) {
		this.activity = activity;
		this.addSubView = addSubView;
	}

	private final AddAndSubView addSubView;

	@Override
	public void onClick(View view) {
		// The quantity is read at click time and turned into a string, so a count of 3 is passed
		// as "3".
		String num = this.addSubView.getNum() + "";
		if (CommonUtils.notEmpty(MyApplication.getInstance().getUserDetails().getUser().getId())) {
			this.activity.addToCart(this.activity.productId, num);
		} else {
			Intent intent = new Intent();
			intent.setClass(this.activity, LoginActivity.class);
			this.activity.startActivity(intent);
		}

	}
}
