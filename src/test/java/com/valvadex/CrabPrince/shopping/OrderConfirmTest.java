/*
 * Runs checkout against the test backend, from the cart to a submitted order. confirm() presses a
 * cart button and builds OrderConfirmActivity from the intent it started. pickAddress() and the
 * invoice screen hand their results back through receiveResult, and submit() follows the
 * confirmation into OrderDetailActivity. Results are then read from the server with api() or
 * order(), so the tests check what was stored as well as what was shown. firstOrder() sets up a
 * new user with one address and goods 1 at 398, the case where the 20 first-order discount
 * applies.
 */
package com.valvadex.CrabPrince.shopping;

import static com.valvadex.CrabPrince.TestSupport.click;
import static com.valvadex.CrabPrince.TestSupport.clickDialog;
import static com.valvadex.CrabPrince.TestSupport.dialogShows;
import static com.valvadex.CrabPrince.TestSupport.text;
import static com.valvadex.CrabPrince.TestSupport.waitCount;
import static com.valvadex.CrabPrince.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvadex.CrabPrince.PayActivity;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.TestSupport;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.my.DeliveryAddressActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Order confirmation, invoice and the submitted order. */
public class OrderConfirmTest extends ShopTest {

	/** The cart's "for myself" (or "for friends") with everything selected, then the confirmation once filled. */
	static OrderConfirmActivity confirm(int button, int rows) {
		ShoppingCartActivity cart = CartTest.cart(rows);
		click(cart, button);
		OrderConfirmActivity a = Robolectric.buildActivity(OrderConfirmActivity.class, started(cart)).setup().get();
		// Amounts load after the screen opens; the 实付款 prefix marks them as done.
		TestSupport.waitUntil("amounts", () -> text(a, R.id.tv_orders_money).startsWith("实付款"));
		return a;
	}

	/** Picks the address at position in the address screen that activity a started, and hands its result back. */
	static void pickAddress(Activity a, int position) {
		Intent pick = started(a);
		DeliveryAddressActivity list = Robolectric.buildActivity(DeliveryAddressActivity.class, pick).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lv_news);
		waitCount(lv, 2);
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		// Selecting a row sets the address screen's result, and receiveResult delivers it to a as
		// it would arrive on return.
		shadowOf(a).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	/** A new user's first order: goods 1 (398) for myself, to their one address, once the confirmation is filled. */
	static OrderConfirmActivity firstOrder() {
		signInNewUser();
		// The single address becomes the confirmation's default.
		api("user/address-add?contacts=赵六&phone=13700000001&address=人民路6号&postCode=215000&area=江苏省苏州市姑苏区");
		api("shop-cart/add?productId=1&quantity=1");
		OrderConfirmActivity a = confirm(R.id.tv_for_self, 1);
		TestSupport.waitUntil("default address", () -> "赵六".equals(text(a, R.id.contacts)));
		return a;
	}

	static OrderDetailActivity submit(OrderConfirmActivity a) {
		click(a, R.id.tv_submit_orders);
		TestSupport.waitUntil("order submitted", () -> shadowOf(a).peekNextStartedActivity() != null);
		// The confirmation finishes once the detail has started.
		assertTrue(a.isFinishing());
		return Robolectric.buildActivity(OrderDetailActivity.class, started(a)).setup().get();
	}

	@Test
	public void firstOrderDiscountDefaultAddressAndSubmit() throws Exception {
		OrderConfirmActivity a = firstOrder();
		// 398.00 less the 20 first-order discount is 378.00, and the new-user note shows.
		assertEquals("实付款 : ￥ 378.00", text(a, R.id.tv_orders_money));
		assertEquals("￥ 398.00", text(a, R.id.goods_money));
		assertEquals("-￥ 20", text(a, R.id.first_order_money));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_newuser).getVisibility());
		assertEquals("人民路6号", text(a, R.id.address_view));
		assertEquals(1, ((LinearLayout) a.findViewById(R.id.ll_orders)).getChildCount());
		((EditText) a.findViewById(R.id.remark_view)).setText("周六送\"到\"");

		OrderDetailActivity d = submit(a);
		ShopOrder sent = (ShopOrder) d.getIntent().getSerializableExtra("SHOP_ORDER");
		JSONObject saved = api("product-order/details?orderId=" + sent.getOrderId()).getJSONObject("data");
		assertEquals("待付款", saved.getString("status"));
		// N marks an order for myself; a gift is stored as Y.
		assertEquals("N", saved.getString("type"));
		assertEquals(378.0, saved.getDouble("paymentAmount"), 0);
		assertEquals("赵六", saved.getJSONObject("deliveryInfo").getString("contacts"));
		// The quotes in the remark come back intact from the server.
		assertEquals("周六送\"到\"", saved.getString("remark"));
		// Submitting empties the cart on the server.
		assertEquals(0, api("shop-cart/list-items").getJSONArray("data").length());
	}

	@Test
	public void submittedOrderShowsItselfPaysTheDiscountedAmountAndCancels() {
		OrderDetailActivity d = submit(firstOrder());
		ShopOrder order = (ShopOrder) d.getIntent().getSerializableExtra("SHOP_ORDER");
		assertEquals(order.getOrderId(), text(d, R.id.tv_order_id));
		// The trade number is CP plus the order id.
		assertEquals("CP" + order.getOrderId(), text(d, R.id.tv_trade_id));
		assertTrue(text(d, R.id.tv_order_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("￥ 378.00", text(d, R.id.goods_money));
		// The detail shows the total 398.00, the discount 20.00 and the payable 378.00, the last
		// one in goods_money.
		assertEquals("￥ 398.00", text(d, R.id.tv_totalAmt));
		assertEquals("-￥ 20.00", text(d, R.id.tv_discountAmt));
		assertEquals("赵六", text(d, R.id.contacts));
		assertEquals(1, ((LinearLayout) d.findViewById(R.id.ll_orders)).getChildCount());

		click(d, R.id.tv_pay_orders);
		Intent pay = started(d);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// PayActivity receives the discounted 378.00, not 398.00.
		assertEquals(378.0, ((ShopOrder) pay.getSerializableExtra("SHOP_ORDER")).getTotalAmount(), 0);

		click(d, R.id.tv_cancel_orders);
		assertTrue(dialogShows("您确定要取消订单吗？"));
		// 返回 dismisses the dialog without cancelling; 确定 then cancels on the server and closes the
		// detail.
		clickDialog("返回");
		assertEquals("待付款", order(order.getOrderId()).getStatus());
		click(d, R.id.tv_cancel_orders);
		clickDialog("确定");
		waitToast("订单已取消");
		assertTrue(d.isFinishing());
		assertEquals("已取消", order(order.getOrderId()).getStatus());
	}

	@Test
	public void belowTheThresholdTheFirstOrderDiscountDoesNotApply() {
		signInNewUser();
		api("shop-cart/add?productId=11&quantity=1");
		OrderConfirmActivity a = confirm(R.id.tv_for_self, 1);
		// Goods 11 at 98 gets no discount, shown as -￥ 0.00, and no new-user note.
		assertEquals("实付款 : ￥ 98.00", text(a, R.id.tv_orders_money));
		assertEquals("-￥ 0.00", text(a, R.id.first_order_money));
		assertEquals(View.GONE, a.findViewById(R.id.tv_newuser).getVisibility());
	}

	@Test
	public void chosenAddressAndInvoiceGoIntoTheOrder() throws Exception {
		OrderConfirmActivity a = confirm(R.id.tv_for_self, 1);
		TestSupport.waitUntil("default address", () -> "王小蟹".equals(text(a, R.id.contacts)));
		click(a, R.id.ll_address);
		// ADDRESS_FROM is 0 from the confirmation and 1 from the invoice screen.
		assertEquals(0, shadowOf(a).peekNextStartedActivity().getIntExtra("ADDRESS_FROM", -1));
		pickAddress(a, 1);
		assertEquals("李大闸", text(a, R.id.contacts));
		assertEquals("13900000000", text(a, R.id.phone_number));

		click(a, R.id.invoice_view);
		Intent invoiceIntent = started(a);
		InvoiceActivity inv = Robolectric.buildActivity(InvoiceActivity.class, invoiceIntent).setup().get();
		click(inv, R.id.tv_needinvoice);
		assertEquals(View.VISIBLE, inv.findViewById(R.id.ll_company_on).getVisibility());
		click(inv, R.id.btn_invoice_sure);
		// The invoice screen checks the title first, then the mailing address.
		assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
		((EditText) inv.findViewById(R.id.et_invoice_company_on)).setText("蟹王子科技");
		click(inv, R.id.btn_invoice_sure);
		assertEquals("请输入发票邮寄地址", ShadowToast.getTextOfLatestToast());
		click(inv, R.id.img_edit);
		assertEquals(1, shadowOf(inv).peekNextStartedActivity().getIntExtra("ADDRESS_FROM", -1));
		pickAddress(inv, 0);
		assertEquals("王小蟹", text(inv, R.id.tv_postname_on));
		click(inv, R.id.btn_invoice_sure);
		assertTrue(inv.isFinishing());
		assertEquals(1001, shadowOf(inv).getResultCode());
		shadowOf(a).receiveResult(invoiceIntent, 1001, shadowOf(inv).getResultIntent());
		// Result code 1001 carries the invoice, and once it is received the confirmation shows
		// 纸质发票.
		assertEquals("纸质发票", text(a, R.id.invoice_view));

		OrderDetailActivity d = submit(a);
		String id = ((ShopOrder) d.getIntent().getSerializableExtra("SHOP_ORDER")).getOrderId();
		JSONObject saved = api("product-order/details?orderId=" + id).getJSONObject("data");
		// The chosen delivery address and invoice address are stored separately.
		assertEquals("李大闸", saved.getJSONObject("deliveryInfo").getString("contacts"));
		assertEquals("蟹王子科技", saved.getJSONObject("invoiceInfo").getString("invoiceTitle"));
		assertEquals("王小蟹", saved.getJSONObject("invoiceInfo").getString("contacts"));
	}

	@Test
	public void noInvoiceModeReturnsNothing() {
		InvoiceActivity inv = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
		click(inv, R.id.tv_needinvoice);
		click(inv, R.id.tv_noinvoice);
		assertEquals(View.VISIBLE, inv.findViewById(R.id.ll_invoice_out).getVisibility());
		assertEquals(View.INVISIBLE, inv.findViewById(R.id.ll_invoice_on).getVisibility());
		click(inv, R.id.btn_invoice_sure);
		assertTrue(inv.isFinishing());
		// Switching back to no invoice finishes with RESULT_CANCELED, so no invoice reaches the
		// caller.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(inv).getResultCode());
	}

	@Test
	public void forMyselfNeedsAnAddressWithAPhoneWhileAGiftNeedsNone() {
		signInNewUser();
		api("shop-cart/add?productId=1&quantity=1");
		OrderConfirmActivity self = confirm(R.id.tv_for_self, 1);
		assertEquals(View.VISIBLE, self.findViewById(R.id.ll_address).getVisibility());
		click(self, R.id.tv_submit_orders);
		// The new user has no address, so the order for myself is refused and nothing starts.
		assertEquals("请完善收货地址", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(self).peekNextStartedActivity());

		OrderConfirmActivity gift = confirm(R.id.tv_to_friends, 1);
		assertEquals(View.GONE, gift.findViewById(R.id.ll_address).getVisibility());
		// A gift hides the address block, shows the tv_warm note instead, and submits without an
		// address.
		assertEquals(View.VISIBLE, gift.findViewById(R.id.tv_warm).getVisibility());
		OrderDetailActivity d = submit(gift);
		assertEquals(View.GONE, d.findViewById(R.id.ll_address).getVisibility());
		ShopOrder sent = (ShopOrder) d.getIntent().getSerializableExtra("SHOP_ORDER");
		assertEquals("Y", sent.getType());
		// The type is Y both in the intent and on the server.
		assertEquals("Y", order(sent.getOrderId()).getType());
	}
}
