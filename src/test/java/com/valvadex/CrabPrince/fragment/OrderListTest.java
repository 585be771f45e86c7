/*
 * Signs the seed user in before each test, then opens OrderListActivity with an ORDER_TYPE extra,
 * as MyFragment's rows do. XListView wraps the OrderAdapter in a HeaderViewListAdapter, so the
 * helpers unwrap it to read orders without the header offset. Rows are rebuilt from the adapter's
 * current items and checked for titles, prices and which buttons are visible for each order's
 * status. Pressing those buttons starts payment, delivery, friends or search screens, or sends
 * refund and receipt requests.
 */
package com.valvadex.CrabPrince.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvadex.CrabPrince.BackendTest;
import com.valvadex.CrabPrince.PayActivity;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.TestSupport;
import com.valvadex.CrabPrince.adapter.OrderAdapter;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.shopping.DeliveryActivity;
import com.valvadex.CrabPrince.shopping.OrderListActivity;
import com.valvadex.CrabPrince.shopping.PayedFriendsActivity;
import com.valvadex.CrabPrince.shopping.SearchOrderActivity;
import com.valvadex.CrabPrince.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The order list the My tab opens, with OrderAdapter's rows and their buttons. */
public class OrderListTest extends BackendTest {
	@Before
	public void seed() {
		// signIn runs the whole splash login, so the listed orders belong to that seed user.
		TestSupport.signIn("13800000000");
	}

	/** Opens the list as MyFragment's rows do. */
	private static OrderListActivity open(String type, int count) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("ORDER_TYPE", type);
		OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class, i).setup().get();
		// Orders arrive through an HTTP callback, so the count is polled.
		TestSupport.waitUntil(count + " orders", () -> adapter(a).getCount() == count);
		return a;
	}

	private static OrderAdapter adapter(OrderListActivity a) {
		// getWrappedAdapter gives the OrderAdapter itself, whose positions start at the first
		// order.
		return (OrderAdapter) ((android.widget.HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
	}

	private static XListView list(OrderListActivity a) {
		return (XListView) a.findViewById(R.id.lv_order_list);
	}

	/** The row of the order with this id. */
	private static View row(OrderListActivity a, String id) {
		OrderAdapter adapter = adapter(a);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (id.equals(adapter.getItems().get(i).getId())) {
				// A null convertView builds a fresh row from the current item, so calling this
				// again after an action shows the changed state.
				return adapter.getView(i, null, list(a));
			}
		}
		throw new AssertionError("no order " + id);
	}

	private static String text(View row, int id) {
		TextView t = (TextView) row.findViewById(id);
		// A hidden view gives null, so asserting null means the button or label is not shown.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
	}


	@Test
	public void toPayListShowsTheOrderAndPays() {
		// The PAYABLE list holds the one unpaid order, 9001.
		OrderListActivity a = open("PAYABLE", 1);
		ShopOrder order = adapter(a).getItems().get(0);
		View row = row(a, "9001");
		assertEquals(2, ((android.widget.LinearLayout) row.findViewById(R.id.main_view)).getChildCount());
		assertEquals("￥ " + order.getTotalAmount(), text(row, R.id.payed_money));
		assertEquals("自用订单", text(row, R.id.tv_shop_title));
		assertEquals(a.getResources().getColor(R.color.black_0), ((TextView) row.findViewById(R.id.tv_shop_title)).getCurrentTextColor());
		// The unpaid row hides its first button; the second one starts PayActivity with the order
		// and closes the list.
		assertEquals(null, text(row, R.id.orders_one));
		row.findViewById(R.id.orders_two).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("9001", ((ShopOrder) pay.getSerializableExtra("SHOP_ORDER")).getId());
		assertTrue(a.isFinishing());
	}

	@Test
	public void allOrdersPageAndARowOpensTheOrder() {
		// An empty ORDER_TYPE lists every order: 10 on the first page, 12 after load-more, with
		// the footer hidden once nothing is left.
		OrderListActivity a = open("", 10);
		TestSupport.loadMore(list(a));
		TestSupport.waitUntil("second page", () -> adapter(a).getCount() == 12);
		assertEquals(View.GONE, list(a).getAdapter().getView(list(a).getAdapter().getCount() - 1, null, list(a)).findViewById(R.id.xlistview_footer).getVisibility());
		// Position 1 is the first order because position 0 is the header; the click opens
		// SearchOrderActivity with that order's id.
		list(a).performItemClick(null, 1, 0);
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchOrderActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(adapter(a).getItems().get(0).getId(), view.getStringExtra("ORDER_ID"));
	}

	@Test
	public void rowButtonsFollowStatusAndAct() {
		OrderListActivity a = open("", 10);
		View gift = row(a, "9002");
		assertEquals("红包订单", text(gift, R.id.tv_shop_title));
		assertEquals(null, text(gift, R.id.orders_one));
		assertEquals("发送红包", text(gift, R.id.orders_two));
		gift.findViewById(R.id.orders_two).performClick();
		assertEquals(PayedFriendsActivity.class.getName(), TestSupport.startedClass(a));
		View paidSelf = row(a, "9003");
		assertEquals(null, text(paidSelf, R.id.orders_one));
		assertEquals(null, text(paidSelf, R.id.orders_two));

		View refused = row(a, "9006");
		assertEquals("退款", text(refused, R.id.orders_one));
		assertEquals("重新送礼", text(refused, R.id.orders_two));
		// After the refund toast the rebuilt row shows "退款中" and hides the refund button.
		refused.findViewById(R.id.orders_one).performClick();
		TestSupport.waitToast("退款申请已提交");
		assertEquals("退款中", text(row(a, "9006"), R.id.tv_shop_status));
		assertEquals(null, text(row(a, "9006"), R.id.orders_one));

		View shipping = row(a, "9004");
		assertEquals("查看物流", text(shipping, R.id.orders_one));
		assertEquals("确认收货", text(shipping, R.id.orders_two));
		shipping.findViewById(R.id.orders_one).performClick();
		Intent delivery = shadowOf(a).getNextStartedActivity();
		assertEquals(DeliveryActivity.class.getName(), delivery.getComponent().getClassName());
		assertEquals("9004", delivery.getStringExtra("orderId"));
		// Confirming receipt closes the list and opens a new one of type "FINISHED".
		shipping.findViewById(R.id.orders_two).performClick();
		TestSupport.waitUntil("receipt confirmed", () -> a.isFinishing());
		Intent finished = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderListActivity.class.getName(), finished.getComponent().getClassName());
		assertEquals("FINISHED", finished.getStringExtra("ORDER_TYPE"));
	}

	@Test
	public void giveAgainResharesAndOpensFriends() {
		// The REJECT list holds four orders. "重新送礼" on 9007 shares it again and opens friends with
		// the status "已分享".
		OrderListActivity a = open("REJECT", 4);
		row(a, "9007").findViewById(R.id.orders_two).performClick();
		TestSupport.waitUntil("reshared", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent friends = shadowOf(a).getNextStartedActivity();
		assertEquals(PayedFriendsActivity.class.getName(), friends.getComponent().getClassName());
		assertEquals("已分享", ((ShopOrder) friends.getSerializableExtra("SHOP_ORDER")).getStatus());
	}
}
