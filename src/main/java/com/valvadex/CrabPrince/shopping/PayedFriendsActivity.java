/*
 * Shows the gift-sharing screen after payment, with the order id, total and item rows taken from
 * the "SHOP_ORDER" extra. Yes/no radio listeners and WeChat/QQ share listeners are attached in
 * initViews. As the ShareSDK PlatformActionListener, it reports a cancelled or failed share with a
 * toast and leaves the screen open. On success it shows a toast, closes screens above
 * MainActivity.activeActivity and finishes. The HttpUtils CallBack methods are empty.
 */
package com.valvadex.CrabPrince.shopping;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.MainActivity;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.entity.Item;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.utils.HttpUtils.CallBack;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.valvadex.CrabPrince.view.GoodOrderView;

import java.util.HashMap;

public class PayedFriendsActivity extends ActivitySupport implements
		PlatformActionListener, CallBack {

	private LinearLayout goodsContainer;
	private LinearLayout wechatShareLayout;
	private LinearLayout wechatLayout;
	private LinearLayout qqShareLayout;
	private TextView orderIdView;
	private TextView orderPriceView;
	ShopOrder shopOrder;
	RadioButton yesRadio;
	RadioButton noRadio;
	/**
	 * message and shareFlag start as "" and "N" and are not written anywhere in this class.
	 */
	String message = "";
	String shareFlag = "N";
	private void initViews() {
		shopOrder = (ShopOrder) getIntent().getSerializableExtra("SHOP_ORDER");
		orderIdView = (TextView) this.findViewById(R.id.tv_order_id);
		orderPriceView = (TextView) this.findViewById(R.id.tv_order_price);
		orderIdView.setText(shopOrder.getId());
		orderPriceView.setText("￥ " + shopOrder.getTotalAmount());
		wechatShareLayout = (LinearLayout) this
				.findViewById(R.id.ll_wechat_share);
		wechatLayout = (LinearLayout) this.findViewById(R.id.ll_wechat);
		qqShareLayout = (LinearLayout) this.findViewById(R.id.ll_qq_share);
		goodsContainer = (LinearLayout) this.findViewById(R.id.ll_orders);
		noRadio = (RadioButton) this.findViewById(R.id.rb_no);
		yesRadio = (RadioButton) this.findViewById(R.id.rb_yes);
		noRadio.setOnCheckedChangeListener(new FriendsNoCheckListener(this));
		yesRadio.setOnCheckedChangeListener(new FriendsYesCheckListener(this));

		// getItems must return a non-null list, since it is iterated without a check.
		for (Item item : shopOrder.getItems()) {
			goodsContainer.addView(new GoodOrderView(this, item));
		}
		wechatLayout.setOnClickListener(new PayedFriendsWechatShareListener(this));
		qqShareLayout.setOnClickListener(new PayedFriendsQqShareListener(this));

	}

	@Override
	protected String getPageTitle() {
		return "送亲友礼包";
	}

	/**
	 * A cancelled share shows the same failure toast as onError and keeps the screen open for a
	 * retry.
	 */
	public void onCancel(Platform arg0, int arg1) {
		LogUtil.showTost("送礼失败，请重试", "");
	}

	/**
	 * Closes the screens above MainActivity.activeActivity before closing, so that field must be
	 * set when sharing completes.
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
		LogUtil.showTost("送礼成功，等待好友接收", "");
		MyApplication.getInstance().popActivitiesUntil(MainActivity.activeActivity);
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_payed_friends_order);
		super.onCreate(savedInstanceState);
		initViews();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onError(Platform arg0, int arg1, Throwable arg2) {
		LogUtil.showTost("送礼失败，请重试", "");
	}

	/**
	 * Both CallBack methods are empty, so a reply delivered through this interface changes nothing
	 * on screen.
	 */
	@Override
	public void onFailure(int arg0, int arg1, String arg2) {
	}

	@Override
	public void onSuccess(int arg0, String arg1) {
	}

}
