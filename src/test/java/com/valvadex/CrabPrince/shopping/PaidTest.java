/*
 * Opens the two paid screens with orders fetched from the backend, passed in the SHOP_ORDER extra,
 * and checks where each action leads. Sharing goes through ShareSDK, whose static
 * lastSharePlatform and lastShareParams record the last request. The gift page the backend serves
 * shows or hides the price according to the radio choice made before sharing. MainActivity is
 * built first where a test needs to see the tab switch, or the screens unwound back to it.
 */
package com.valvadex.CrabPrince.shopping;

import static com.valvadex.CrabPrince.TestSupport.click;
import static com.valvadex.CrabPrince.TestSupport.main;
import static com.valvadex.CrabPrince.TestSupport.text;
import static com.valvadex.CrabPrince.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.valvadex.CrabPrince.MainActivity;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.TestSupport;
import com.valvadex.CrabPrince.config.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The paid screens, with orders as the backend holds them. */
public class PaidTest extends ShopTest {

	/**
	 * Fetches the backend's current copy of the order, so the screen sees the status and amounts
	 * as stored.
	 */
	static Intent paid(String id) {
		return new Intent().putExtra("SHOP_ORDER", order(id));
	}

	@Test
	public void paidForMyselfShowsTheOrderThenViewsItOrGoesShopping() {
		// Built first so that "go shopping" has a MainActivity whose buy tab can be checked.
		MainActivity main = main();
		PayedActivity p = Robolectric.buildActivity(PayedActivity.class, paid("9003")).setup().get();
		assertEquals("9003", text(p, R.id.tv_order_id));
		assertEquals("￥ 536.0", text(p, R.id.tv_order_price));
		click(p, R.id.tv_search_orders);
		Intent view = started(p);
		assertEquals(SearchOrderActivity.class.getName(), view.getComponent().getClassName());
		assertEquals("9003", view.getStringExtra("ORDER_ID"));
		assertTrue(p.isFinishing());

		// A second PayedActivity is needed because the first one is already finishing after
		// opening the order view.
		PayedActivity again = Robolectric.buildActivity(PayedActivity.class, paid("9003")).setup().get();
		click(again, R.id.tv_go_shoppping);
		assertTrue(((RadioButton) main.findViewById(R.id.radio_buy)).isChecked());
		assertTrue(again.isFinishing());
	}

	@Test
	public void giftSharedToWechatWithThePriceChoice() {
		PayedFriendsActivity f = Robolectric.buildActivity(PayedFriendsActivity.class, paid("9002")).setup().get();
		assertEquals("9002", text(f, R.id.tv_order_id));
		assertEquals("￥ 888.0", text(f, R.id.tv_order_price));
		assertEquals(1, ((LinearLayout) f.findViewById(R.id.ll_orders)).getChildCount());
		// The yes and no radios are exclusive, so choosing yes clears no.
		click(f, R.id.rb_yes);
		assertFalse(((RadioButton) f.findViewById(R.id.rb_no)).isChecked());

		// Without a signed-in WeChat account the share fails, so the failure toast appears and the
		// screen stays open; the shared URL is baseUrl plus the gift page with trade number
		// CP9002.
		click(f, R.id.ll_wechat);
		assertEquals("Wechat", ShareSDK.lastSharePlatform);
		assertEquals(AppConfig.baseUrl + "gift/index.jsp?id=CP9002", ShareSDK.lastShareParams.url);
		assertEquals("蟹王子礼包", ShareSDK.lastShareParams.title);
		waitToast("送礼失败，请重试");
		assertFalse(f.isFinishing());
		// The gift page is polled until it shows the price; after choosing no and sharing again,
		// no currency sign may remain on it.
		TestSupport.waitUntil("gift price shown", () -> get("gift/index.jsp?id=CP9002").contains("￥888"));

		click(f, R.id.rb_no);
		click(f, R.id.ll_wechat);
		TestSupport.waitUntil("gift price hidden", () -> !get("gift/index.jsp?id=CP9002").contains("￥"));
	}

	@Test
	public void completedGiftShareClosesTheScreensBackToMain() {
		MainActivity main = main();
		// Runs the whole path: order 9002's button sends a red envelope, and the started intent is
		// fed into PayedFriendsActivity. A QQ account is set so the share succeeds, which finishes
		// both screens but not MainActivity.
		SearchOrderActivity s = OrderViewTest.view("9002");
		assertEquals("发送红包", text(s, R.id.tv_pay_orders));
		click(s, R.id.tv_pay_orders);
		PayedFriendsActivity f = Robolectric.buildActivity(PayedFriendsActivity.class, started(s)).setup().get();
		ShareSDK.setAccount(QQ.NAME, "qq-1", "蟹友", null, "m");
		click(f, R.id.ll_qq_share);
		waitToast("送礼成功，等待好友接收");
		assertEquals("QQ", ShareSDK.lastSharePlatform);
		assertTrue(f.isFinishing());
		assertTrue(s.isFinishing());
		assertFalse(main.isFinishing());
	}
}
