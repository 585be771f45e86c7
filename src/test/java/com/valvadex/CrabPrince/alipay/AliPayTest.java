/*
 * Builds PayActivity from ShopOrder extras as the order screens do, and checks the count, price
 * and pay-method icons it shows. It then follows the intent its submit button starts into
 * AliPayActivity. There the pay button asks the server to sign the order, and PayTask answers with
 * whatever outcome the test set. Each test reads the toast and the next started screen. PayTask's
 * settings and lastOrderInfo are static, so they are set per test and cleared before each one.
 */
package com.valvadex.CrabPrince.alipay;

import static com.valvadex.CrabPrince.TestSupport.payScreen;
import static com.valvadex.CrabPrince.TestSupport.shownIcon;
import static com.valvadex.CrabPrince.TestSupport.text;
import static com.valvadex.CrabPrince.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.valvadex.CrabPrince.BackendTest;
import com.valvadex.CrabPrince.PayActivity;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.TestSupport;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.shopping.PayedActivity;
import com.valvadex.CrabPrince.shopping.PayedFriendsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Choosing how to pay (PayActivity) and paying through Alipay (AliPayActivity and its stand-in). */
public class AliPayTest extends BackendTest {
	@Before
	public void seed() {
		// Static PayTask settings would otherwise carry from one test into the next within the
		// same run.
		PayTask.reset();
	}

	/** The seeded unpaid order CP9001 as order confirmation hands it on: two items, 1 + 2 of them. */
	static ShopOrder order(String tradeNo, String type) {
		// Gson fills only tradeNo, type, totalAmount and the item quantities. The quantities are
		// strings, and PayActivity's count is their sum: 1 + 2 = 3.
		return new Gson().fromJson("{\"tradeNo\":\"" + tradeNo + "\",\"type\":\"" + type
				+ "\",\"totalAmount\":123.5,\"items\":[{\"quantity\":\"1\"},{\"quantity\":\"2\"}]}", ShopOrder.class);
	}

	/** The seeded booking FO8001's deposit as its detail screen hands it on. */
	static ShopOrder deposit() {
		// A deposit has no items; its count comes from the intent's "count" extra instead.
		ShopOrder deposit = new ShopOrder();
		deposit.setTradeNo("FO8001");
		deposit.setTotalAmount(102.0);
		return deposit;
	}

	/** AliPayActivity as PayActivity starts it for the order (payType 1: a reservation deposit). */
	static AliPayActivity alipay(ShopOrder order, int payType) {
		// Count 0 is passed because these tests never read it. The AliPayActivity is built from
		// the very intent PayActivity started, so its extras reach it unchanged.
		PayActivity pay = payScreen(order, payType, 0);
		pay.findViewById(R.id.submit).performClick();
		return Robolectric.buildActivity(AliPayActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
	}

	@Test
	public void payScreenShowsCountAndAmountAndGoesOnWithAlipay() {
		PayActivity pay = payScreen(order("CP9001", "N"), 0, 0);
		assertEquals("支付详情", text(pay, R.id.tv_title));
		assertEquals("3", text(pay, R.id.tv_count));
		// The price shows "￥ " followed by the double as Java prints it: 123.5.
		assertEquals("￥ 123.5", text(pay, R.id.tv_price));

		// Choosing WeChat swaps the two icons, so Alipay is chosen again before submitting.
		pay.findViewById(R.id.wechat_pay).performClick();
		assertEquals(R.drawable.select_icon, shownIcon(pay, R.id.iv_wechat_icon));
		assertEquals(R.drawable.un_select_icon, shownIcon(pay, R.id.iv_alipay_icon));
		pay.findViewById(R.id.alipay).performClick();
		assertEquals(R.drawable.select_icon, shownIcon(pay, R.id.iv_alipay_icon));
		pay.findViewById(R.id.submit).performClick();

		Intent next = shadowOf(pay).getNextStartedActivity();
		assertEquals(AliPayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("SHOPPING", next.getStringExtra("PAY_FROM"));
		assertEquals("海之味专卖店", next.getStringExtra("PAYSUBJECT"));
		assertEquals("CP9001", ((ShopOrder) next.getSerializableExtra("SHOP_ORDER")).getTradeNo());
		// PayActivity closes itself once it has handed the order on.
		assertTrue(pay.isFinishing());
	}

	@Test
	public void reservationDepositShowsItsCountAndPaysAsReservation() {
		// With type 1 the count shows the "count" extra (4), and 102.0 keeps its ".0" as a printed
		// double.
		PayActivity pay = payScreen(deposit(), 1, 4);
		assertEquals("4", text(pay, R.id.tv_count));
		assertEquals("￥ 102.0", text(pay, R.id.tv_price));
		pay.findViewById(R.id.submit).performClick();
		Intent next = shadowOf(pay).getNextStartedActivity();
		assertEquals("RESERVATION", next.getStringExtra("PAY_FROM"));
		assertEquals("订餐:海之味订餐", next.getStringExtra("PAYBODY"));
	}

	@Test
	public void payScreenWithoutOrderOpensAndPaysNothing() {
		// An empty intent carries no order and no count; the count reads "0" and neither pay
		// method starts a screen.
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent()).setup().get();
		assertEquals("0", text(pay, R.id.tv_count));
		pay.findViewById(R.id.submit).performClick();
		pay.findViewById(R.id.wechat_pay).performClick();
		pay.findViewById(R.id.submit).performClick();
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	@Test
	public void alipaySignsThroughTheServerAndUnpaidShowsFailure() {
		AliPayActivity a = alipay(order("CP9001", "N"), 0);
		assertEquals("海之味专卖店", text(a, R.id.product_subject));
		assertEquals("产品:海之味大礼包", text(a, R.id.product_body));
		assertEquals("123.5", text(a, R.id.product_price));

		// With PayTask still at its reset state the payment comes back unpaid, which shows "支付失败"
		// and starts no screen.
		a.findViewById(R.id.pay).performClick();
		waitToast("支付失败");
		// lastOrderInfo is the string AliPayActivity gave PayTask: quoted key="value" pairs joined
		// by '&', with sign and then sign_type at the end.
		String payInfo = PayTask.lastOrderInfo;
		assertTrue(payInfo, payInfo.startsWith("_input_charset=\"utf-8\"&body=\"产品:海之味大礼包\""));
		assertTrue(payInfo, payInfo.contains("&out_trade_no=\"CP9001\"&"));
		assertTrue(payInfo, payInfo.contains("&total_fee=\"123.5\"&sign=\""));
		assertTrue(payInfo, payInfo.endsWith("\"&sign_type=\"RSA\""));
		// From "&sign=" onward the string must hold no raw '+' character.
		assertFalse(payInfo.substring(payInfo.indexOf("&sign=")).contains("+"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void paidGoesToThePaidScreenByOrderType() {
		PayTask.setPaid(true);
		// Each pair is an order type and the paid screen it leads to: "N" to PayedActivity, "Y" to
		// PayedFriendsActivity.
		for (String[] c : new String[][] {{"N", PayedActivity.class.getName()}, {"Y", PayedFriendsActivity.class.getName()}}) {
			AliPayActivity a = alipay(order("CP9001", c[0]), 0);
			a.findViewById(R.id.pay).performClick();
			waitToast("支付成功");
			// The screen starts after the toast, so this waits for it. peek leaves the intent
			// queued for the getNextStartedActivity call below.
			TestSupport.waitUntil("paid screen", () -> shadowOf(a).peekNextStartedActivity() != null);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(c[1], next.getComponent().getClassName());
			assertEquals("CP9001", ((ShopOrder) next.getSerializableExtra("SHOP_ORDER")).getTradeNo());
			assertTrue(a.isFinishing());
			// Clears the latest toast so the next round's waitToast cannot match this round's
			// "支付成功".
			ShadowToast.reset();
		}
	}

	@Test
	public void paidReservationReturnsToMain() {
		PayTask.setPaid(true);
		AliPayActivity a = alipay(deposit(), 1);
		a.findViewById(R.id.pay).performClick();
		waitToast("支付成功");
		// A paid reservation only finishes the screen, with no paid screen started after it.
		TestSupport.waitUntil("finished", a::isFinishing);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void pendingRefusedAndAccountCheck() {
		// Result status "8000" produces the "支付结果确认中" toast and no paid screen.
		PayTask.setResultStatus("8000");
		AliPayActivity a = alipay(order("CP9001", "N"), 0);
		a.findViewById(R.id.pay).performClick();
		waitToast("支付结果确认中");

		// CP9002 is paid already: the server refuses to sign and its message is shown
		PayTask.reset();
		// The server refuses to sign CP9002, so PayTask is never called and lastOrderInfo stays
		// null after the reset.
		AliPayActivity paid = alipay(order("CP9002", "Y"), 0);
		paid.findViewById(R.id.pay).performClick();
		waitToast("订单不存在或已支付");
		assertNull(PayTask.lastOrderInfo);

		// The check button on the first screen asks PayTask whether an account exists and shows
		// the boolean in a toast, false by default.
		a.findViewById(R.id.check).performClick();
		waitToast("检查结果为：false");
		PayTask.setAccountExists(true);
		a.findViewById(R.id.check).performClick();
		waitToast("检查结果为：true");
	}
}
