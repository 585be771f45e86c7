/*
 * Handles clicks on the bottom cart button of the goods detail screen. It opens the shopping cart
 * when the current user has a non-empty id and the login screen otherwise.
 */
package com.valvadex.CrabPrince.shopping;

import android.content.Intent;
import android.view.View;

import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.login.LoginActivity;
import com.valvadex.CrabPrince.utils.CommonUtils;

/**
 * 底部购物车按钮点击监听类
 */
class GoShoppingCartListener implements View.OnClickListener {
	final GoodDetailActivity activity;

	GoShoppingCartListener(GoodDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		// Login state is judged only by the id in the application-wide user details, and an empty
		// id counts as logged out.
		if (CommonUtils.notEmpty(MyApplication.getInstance().getUserDetails().getUser().getId())) {
			intent.setClass(this.activity, ShoppingCartActivity.class);
		} else {
			intent.setClass(this.activity, LoginActivity.class);
		}

		this.activity.startActivity(intent);
	}
}
