/*
 * Walks WeChat pay from PayActivity to WXPayEntryActivity: the backend signs the request,
 * WXAPIFactory records the PayReq and answers by opening the result screen, and that screen routes
 * according to the order type, pay type and result code. WXAPIFactory keeps its flags and last
 * request in static state, which seed resets before each test. The result screen also reads the
 * appid and order stored on MyApplication, and signs again when no appid is stored.
 */
package com.valvadex.CrabPrince.wxapi;

import static com.valvadex.CrabPrince.TestSupport.payScreen;
import static com.valvadex.CrabPrince.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvadex.CrabPrince.BackendTest;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.PayActivity;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.TestSupport;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.shopping.PayedActivity;
import com.valvadex.CrabPrince.shopping.PayedFriendsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** WeChat pay from PayActivity through the WeChat SDK stand-in to WXPayEntryActivity. */
public class WxPayTest extends BackendTest {
	/**
	 * The appid that backend signing returns; tests expect it both in the PayReq and stored on
	 * MyApplication.
	 */
	static final String APPID = "wxcrabprince00001";

	@Before
	public void seed() {
		// Clears the installed, supported, paid and error-code flags and the recorded request, so
		// no test inherits another's setup.
		WXAPIFactory.reset();
	}

	/** PayActivity for the order, WeChat chosen and submitted; type 1 is a reservation deposit. */
	static PayActivity payByWechat(String tradeNo, String type, int payType) {
		// The order is built from JSON with a trade number, a type and an item of quantity 2, and
		// payScreen gets the pay type and 2; WeChat is then chosen and submitted.
		ShopOrder order = new Gson().fromJson("{\"tradeNo\":\"" + tradeNo + "\",\"type\":\"" + type
				+ "\",\"totalAmount\":98.0,\"items\":[{\"quantity\":\"2\"}]}", ShopOrder.class);
		PayActivity pay = payScreen(order, payType, 2);
		pay.findViewById(R.id.wechat_pay).performClick();
		pay.findViewById(R.id.submit).performClick();
		return pay;
	}

	/** What WeChat sends back after the pay request: it opens WXPayEntryActivity. */
	static Intent reply(PayActivity pay) {
		// Peeking leaves the intent in place until WeChat has answered; getNextStartedActivity
		// then consumes it, so later checks only see screens started after it.
		TestSupport.waitUntil("WeChat answers", () -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent back = shadowOf(pay).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), back.getComponent().getClassName());
		return back;
	}

	static WXPayEntryActivity answer(PayActivity pay) {
		return Robolectric.buildActivity(WXPayEntryActivity.class, reply(pay)).setup().get();
	}

	@Test
	public void wechatPaySignsSendsAndTheResultScreenRoutes() {
		// Installed and paid: the PayReq holds the signed appid, the partner id, the "Sign=WXPay"
		// package and a 32-character sign, and the app keeps the appid and an order count of 2.
		WXAPIFactory.setWXAppInstalled(true);
		WXAPIFactory.setPaid(true);
		PayActivity pay = payByWechat("CP9001", "N", 0);
		WXPayEntryActivity entry = answer(pay);

		PayReq req = (PayReq) WXAPIFactory.lastReq;
		assertEquals(APPID, req.appId);
		assertEquals("1230000001", req.partnerId);
		assertEquals("Sign=WXPay", req.packageValue);
		assertEquals(32, req.sign.length());
		assertEquals(APPID, MyApplication.getInstance().wxAppId);
		assertEquals(2, MyApplication.getInstance().getShopOrder().getCount());

		// A paid normal order routes to PayedActivity with the same trade number, and the result
		// screen finishes.
		Intent next = shadowOf(entry).getNextStartedActivity();
		assertEquals(PayedActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("CP9001", ((ShopOrder) next.getSerializableExtra("SHOP_ORDER")).getTradeNo());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void notInstalledOrUnsupportedSendsNothing() {
		// With WeChat not installed, the toast appears and no request is sent, yet the appid is
		// already stored.
		payByWechat("CP9001", "N", 0);
		waitToast("没有安装微信");
		assertEquals(APPID, MyApplication.getInstance().wxAppId);
		assertNull(WXAPIFactory.lastReq);

		WXAPIFactory.setWXAppInstalled(true);
		// An installed WeChat that does not support the pay API is refused with its own toast, and
		// again nothing is sent.
		WXAPIFactory.setWXAppSupportAPI(false);
		payByWechat("CP9001", "N", 0);
		waitToast("当前版本不支持支付功能");
		assertNull(WXAPIFactory.lastReq);
	}

	@Test
	public void refusedSigningShowsTheServersMessage() {
		WXAPIFactory.setWXAppInstalled(true);
		// The backend refuses to sign CP9002, and its message is shown as the toast instead of any
		// request going out.
		payByWechat("CP9002", "Y", 0);
		waitToast("订单不存在或已支付");
		assertNull(WXAPIFactory.lastReq);

		// the result screen's signing again (no appid stored) is refused the same way
		ShadowToast.reset();
		// A result screen opened with no extras signs again for the stored order and shows the
		// same refusal.
		MyApplication.getInstance().setShopOrder(new Gson().fromJson("{\"tradeNo\":\"CP9002\"}", ShopOrder.class));
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup();
		waitToast("订单不存在或已支付");
	}

	@Test
	public void cancelAndErrorReturnToThePayScreen() {
		WXAPIFactory.setWXAppInstalled(true);
		// Without the paid flag the answer is a cancel: the toast says cancelled, the screen
		// finishes and starts nothing; error code -1 gives the failure toast.
		WXPayEntryActivity entry = answer(payByWechat("CP9001", "N", 0));
		assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		assertNull(shadowOf(entry).getNextStartedActivity());

		WXAPIFactory.setPayErrCode(-1);
		answer(payByWechat("CP9001", "N", 0));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidGiftAndReservationRoutes() {
		WXAPIFactory.setWXAppInstalled(true);
		WXAPIFactory.setPaid(true);
		// A paid gift order (type "Y") routes to the friends screen.
		WXPayEntryActivity gift = answer(payByWechat("CP9001", "Y", 0));
		assertEquals(PayedFriendsActivity.class.getName(),
				TestSupport.startedClass(gift));

		// Pay type 1 is a reservation deposit: success only toasts, opens no screen, and finishes
		// both the result screen and PayActivity.
		PayActivity deposit = payByWechat("FO8001", null, 1);
		WXPayEntryActivity reservation = answer(deposit);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(reservation.isFinishing());
		assertNull(shadowOf(reservation).getNextStartedActivity());
		assertTrue(deposit.isFinishing());
	}

	@Test
	public void resultScreenWithoutAppidSignsAgainAndWithoutOrderShowsTheResult() {
		MyApplication app = MyApplication.getInstance();
		// With the appid cleared and an order stored, opening the result screen signs again until
		// the appid is stored once more.
		app.wxAppId = "";
		app.setShopOrder(new Gson().fromJson("{\"tradeNo\":\"CP9001\",\"totalAmount\":98.0}", ShopOrder.class));
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup();
		TestSupport.waitUntil("appid stored", () -> APPID.equals(app.wxAppId));

		WXAPIFactory.setWXAppInstalled(true);
		WXAPIFactory.setPaid(true);
		Intent back = reply(payByWechat("CP9001", "N", 0));
		// With no order stored, the result screen cannot route and instead shows the result in an
		// alert titled with app_tip.
		app.setShopOrder(null);
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, back).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付结果：支付成功", shadowOf(dialog).getMessage().toString());
		assertEquals(entry.getString(R.string.app_tip), shadowOf(dialog).getTitle().toString());
	}
}
