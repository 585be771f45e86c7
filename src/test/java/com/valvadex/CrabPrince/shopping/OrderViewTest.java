/*
 * Exercises SearchOrderActivity and DeliveryActivity against the orders seeded in the backend.
 * Each test opens a screen through Robolectric with an order id extra and waits for the
 * asynchronous load to fill it. It then clicks the action buttons and checks both the screen and
 * the order status read back from the backend through ShopTest.order. The static helpers view,
 * rows, buttons and delivery are shared, and PaidTest reuses view.
 */
package com.valvadex.CrabPrince.shopping;

import static com.valvadex.CrabPrince.TestSupport.click;
import static com.valvadex.CrabPrince.TestSupport.clickDialog;
import static com.valvadex.CrabPrince.TestSupport.startedClass;
import static com.valvadex.CrabPrince.TestSupport.text;
import static com.valvadex.CrabPrince.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvadex.CrabPrince.PayActivity;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.TestSupport;
import com.valvadex.CrabPrince.entity.DeliveryInfo;
import com.valvadex.CrabPrince.entity.ShopOrder;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The order view with its actions and delivery tracking, on the seeded orders. */
public class OrderViewTest extends ShopTest {

	/**
	 * Blocks until tv_order_id shows the requested id, so callers only ever read a loaded screen;
	 * reading views before that would see the layout's defaults.
	 */
	static SearchOrderActivity view(String id) {
		SearchOrderActivity a = Robolectric.buildActivity(SearchOrderActivity.class, new Intent().putExtra("ORDER_ID", id)).setup().get();
		waitText(a, R.id.tv_order_id, id);
		return a;
	}

	/**
	 * Counts the children of ll_orders, one per order line; for example, order 9001 gives 2.
	 */
	static int rows(SearchOrderActivity a) {
		return ((LinearLayout) a.findViewById(R.id.ll_orders)).getChildCount();
	}

	/**
	 * Compares the View visibility constants of the two action buttons, whose labels and actions
	 * change with the order status.
	 */
	static void buttons(SearchOrderActivity a, int cancel, int pay) {
		assertEquals(cancel, a.findViewById(R.id.tv_cancel_orders).getVisibility());
		assertEquals(pay, a.findViewById(R.id.tv_pay_orders).getVisibility());
	}

	/**
	 * The extra key here is "orderId", not the "ORDER_ID" that SearchOrderActivity reads, and
	 * nothing waits for the load, so each test waits itself.
	 */
	static DeliveryActivity delivery(String id) {
		return Robolectric.buildActivity(DeliveryActivity.class, new Intent().putExtra("orderId", id)).setup().get();
	}

	@Test
	public void unpaidOrderShowsItselfAndIsCancelledAfterConfirming() {
		// Order 9001 is unpaid, so the paid section stays hidden, the discount is zero and the
		// buttons offer cancel and pay.
		SearchOrderActivity a = view("9001");
		assertEquals(2, rows(a));
		assertEquals("王小蟹", text(a, R.id.contacts));
		assertEquals("13800000000", text(a, R.id.phone_number));
		assertEquals("阳澄湖大道88号", text(a, R.id.address_view));
		assertEquals("CP9001", text(a, R.id.tv_trade_id));
		// Only the shape of the date is checked (four-digit year, then two digits for every other
		// field), not its value.
		assertTrue(text(a, R.id.tv_order_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(View.GONE, a.findViewById(R.id.ll_paid_view).getVisibility());
		assertEquals("￥ 466.0", text(a, R.id.tv_totalAmt));
		assertEquals("-￥ 0.00", text(a, R.id.tv_discountAmt));
		assertEquals("取消订单", text(a, R.id.tv_cancel_orders));
		assertEquals("付款", text(a, R.id.tv_pay_orders));

		// Leaving the confirm dialog through its back button must keep the status unpaid; only the
		// confirm button cancels the order, shows the toast and finishes the screen.
		click(a, R.id.tv_cancel_orders);
		clickDialog("返回");
		assertEquals("待付款", order("9001").getStatus());
		click(a, R.id.tv_cancel_orders);
		clickDialog("确认");
		waitToast("订单已取消");
		assertTrue(a.isFinishing());
		assertEquals("已取消", order("9001").getStatus());
	}

	@Test
	public void payingADiscountedOrderHandsOverThePaymentAmount() {
		// Submits a fresh order through OrderConfirmTest and takes its id from the SHOP_ORDER
		// extra of the detail screen it opened.
		OrderDetailActivity d = OrderConfirmTest.submit(OrderConfirmTest.firstOrder());
		String id = ((ShopOrder) d.getIntent().getSerializableExtra("SHOP_ORDER")).getOrderId();

		SearchOrderActivity a = view(id);
		// The screen shows goods money of 378.0 and a 20.00 discount, and the order handed to
		// PayActivity carries 378.0 as its total amount; the delta of 0 demands exact equality.
		assertEquals("￥ 378.0", text(a, R.id.goods_money));
		assertEquals("-￥ 20.00", text(a, R.id.tv_discountAmt));
		click(a, R.id.tv_pay_orders);
		Intent pay = started(a);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(378.0, ((ShopOrder) pay.getSerializableExtra("SHOP_ORDER")).getTotalAmount(), 0);
		assertTrue(a.isFinishing());
	}

	@Test
	public void refusedOrdersAreRefundedOrGivenAgain() {
		// Order 9006 relabels the buttons as refund and give again; after the refund the screen
		// shows one row with both buttons hidden, and the backend reports the order as refunding.
		SearchOrderActivity a = view("9006");
		assertEquals("退款", text(a, R.id.tv_cancel_orders));
		assertEquals("重新送礼", text(a, R.id.tv_pay_orders));
		click(a, R.id.tv_cancel_orders);
		waitToast("退款申请已提交");
		assertEquals(1, rows(a));
		buttons(a, View.GONE, View.GONE);
		assertEquals("退款中", order("9006").getStatus());

		// Giving order 9007 again opens PayedFriendsActivity with an order already marked as
		// shared, and the backend agrees.
		SearchOrderActivity b = view("9007");
		click(b, R.id.tv_pay_orders);
		waitToast("礼包已重新分享");
		Intent give = started(b);
		assertEquals(PayedFriendsActivity.class.getName(), give.getComponent().getClassName());
		assertEquals("已分享", ((ShopOrder) give.getSerializableExtra("SHOP_ORDER")).getStatus());
		assertEquals(1, rows(b));
		assertEquals("已分享", order("9007").getStatus());
	}

	@Test
	public void shippedOrderShowsDeliveryAndIsReceived() {
		// For shipped order 9004 the left button opens tracking with the order id, and the right
		// one confirms receipt, which hides both buttons.
		SearchOrderActivity a = view("9004");
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_paid_view).getVisibility());
		click(a, R.id.tv_cancel_orders);
		Intent track = started(a);
		assertEquals(DeliveryActivity.class.getName(), track.getComponent().getClassName());
		assertEquals("9004", track.getStringExtra("orderId"));
		click(a, R.id.tv_pay_orders);
		waitToast("已确认收货");
		assertEquals(1, rows(a));
		buttons(a, View.GONE, View.GONE);
		assertEquals("已收货", order("9004").getStatus());

		// Order 9003 offers no actions, while gift order 9002's right button leads to the friends
		// gift screen.
		buttons(view("9003"), View.GONE, View.GONE);
		SearchOrderActivity gift = view("9002");
		click(gift, R.id.tv_pay_orders);
		assertEquals(PayedFriendsActivity.class.getName(), startedClass(gift));
	}

	@Test
	public void trackingShowsCourierRoutesNewestFirstAndOpensTheCourierPage() {
		// Waiting on the express name covers the asynchronous load; the list holds four routes
		// newest first, so index 0 is the delivery step and index 3 the pickup.
		DeliveryActivity d = delivery("9004");
		waitText(d, R.id.tv_express_name, "顺丰速运");
		assertEquals("SF1000009004", text(d, R.id.tv_express_no));
		ListView lv = (ListView) d.findViewById(R.id.lv_deliveryInfo);
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("快件正在派送中，派送员：张师傅", ((DeliveryInfo) lv.getAdapter().getItem(0)).getContent());
		assertEquals("顺丰速运已收取快件【苏州相城营业点】", ((DeliveryInfo) lv.getAdapter().getItem(3)).getContent());
		assertEquals(View.GONE, d.findViewById(R.id.ll_noRecord).getVisibility());

		// The skip link opens an ACTION_VIEW intent whose URL ends with the tracking number as
		// billno; the URL doubles as the failure message.
		click(d, R.id.tv_skip);
		Intent page = started(d);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString(), page.getDataString().endsWith("billno=SF1000009004"));
	}

	@Test
	public void unshippedOrderShowsTheEmptyView() {
		// Unshipped order 9001 has no routes: the test waits for the empty view, then finds the
		// list empty and the tracking number blank.
		DeliveryActivity d = delivery("9001");
		TestSupport.waitUntil("empty view", () -> d.findViewById(R.id.ll_noRecord).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) d.findViewById(R.id.lv_deliveryInfo)).getAdapter().getCount());
		assertEquals("", text(d, R.id.tv_express_no));
	}
}
