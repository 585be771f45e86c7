/*
 * Runs on payHandler about two seconds after a successful shopping payment and picks the next
 * screen from the order type: "Y" opens PayedFriendsActivity and "N" opens PayedActivity.
 */
package com.valvadex.CrabPrince.alipay;

import android.content.Intent;

import com.valvadex.CrabPrince.MainActivity;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.shopping.PayedActivity;
import com.valvadex.CrabPrince.shopping.PayedFriendsActivity;

class PayedNavigationRunnable implements Runnable {
	final AliPayHandler handler;
	
	PayedNavigationRunnable(AliPayHandler handler) {
		this.handler = handler;
	}
	
	public void run() {
		if("Y".equals(this.handler.activity.order.getType())) {
			// It first pops back to MainActivity.activeActivity, then starts the result screen
			// with the order and closes the payment screen. For any type other than Y or N nothing
			// happens, and the payment screen stays open.
			MyApplication.getInstance().popActivitiesUntil(MainActivity.activeActivity);
			Intent intent = new Intent();
			intent.setClass(this.handler.activity, PayedFriendsActivity.class);
			intent.putExtra("SHOP_ORDER", this.handler.activity.order);
			this.handler.activity.startActivity(intent);
			this.handler.activity.finish();
		}else if("N".equals(this.handler.activity.order.getType())) {
			MyApplication.getInstance().popActivitiesUntil(MainActivity.activeActivity);
			Intent intent = new Intent();
			intent.putExtra("SHOP_ORDER", this.handler.activity.order);
			intent.setClass(this.handler.activity, PayedActivity.class);
			this.handler.activity.startActivity(intent);
			this.handler.activity.finish();
		}
	}
}
