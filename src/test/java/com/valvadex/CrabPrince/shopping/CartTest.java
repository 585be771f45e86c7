/*
 * Exercises ShoppingCartActivity against the test backend. Each test adds goods 12 through the
 * cart API and opens the cart once its rows load. It then flips row checks and the two select-all
 * icons, swipes a row to delete it, or presses the two order buttons. Row 0 is the seeded goods 2
 * and row 1 is goods 12, so check(a, 1) toggles goods 12 and check(a, 0) toggles goods 2.
 */
package com.valvadex.CrabPrince.shopping;

import static com.valvadex.CrabPrince.TestSupport.click;
import static com.valvadex.CrabPrince.TestSupport.shownIcon;
import static com.valvadex.CrabPrince.TestSupport.text;
import static com.valvadex.CrabPrince.TestSupport.waitCount;
import static com.valvadex.CrabPrince.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.entity.Item;
import com.valvadex.CrabPrince.view.SwipeListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The cart: seeded with 2 × goods 2 (268); the tests add 1 × goods 12 (68, category G). */
public class CartTest extends ShopTest {

	static ShoppingCartActivity cart(int rows) {
		ShoppingCartActivity a = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		// Waits for the expected row count, since the cart list loads asynchronously.
		waitCount((ListView) a.findViewById(R.id.lv_goods_list), rows);
		return a;
	}

	/** Taps the check of the row at position (a row view as the list makes it). */
	static void check(ShoppingCartActivity a, int position) {
		ListView lv = (ListView) a.findViewById(R.id.lv_goods_list);
		lv.getAdapter().getView(position, null, lv).findViewById(R.id.iv_item_select).performClick();
		// Idling runs the posted updates, so the totals and select-all icons reflect the tap
		// before they are read.
		ShadowLooper.idleMainLooper();
	}

	static void totals(ShoppingCartActivity a, String count, String money) {
		assertEquals(count, text(a, R.id.tv_goods_count));
		assertEquals(money, text(a, R.id.tv_money));
	}

	/**
	 * Native graphics mode measures text for real, which the line-count and bottom checks below
	 * rely on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void itemsListedAllSelectedAndChecksChangeTotals() {
		api("shop-cart/add?productId=12&quantity=20");
		ShoppingCartActivity a = cart(2);
		// 2 × 268 + 20 × 68 = 536 + 1360 = 1896.00 over 22 pieces, all selected when the cart
		// opens.
		totals(a, "共22件商品", "￥ 1896.00");
		// At the default 320dp width, with both buttons shown: the amount on one line, the count inside the bar.
		TextView money = (TextView) a.findViewById(R.id.tv_money), count = (TextView) a.findViewById(R.id.tv_goods_count);
		assertEquals(1, money.getLineCount());
		assertTrue(count.getBottom() <= ((View) count.getParent()).getHeight());
		assertEquals(R.drawable.select_icon, shownIcon(a, R.id.iv_select_all));

		check(a, 1);
		// Deselecting goods 12 leaves 2 × 268 = 536.00.
		totals(a, "共2件商品", "￥ 536.00");
		assertEquals(R.drawable.un_select_icon, shownIcon(a, R.id.iv_select_all));
		assertEquals(R.drawable.un_select_icon, shownIcon(a, R.id.iv_select_all_shop));

		// iv_select_all reselects everything, which also shows iv_select_all_shop checked; tapping
		// that one then deselects all.
		click(a, R.id.iv_select_all);
		ShadowLooper.idleMainLooper();
		totals(a, "共22件商品", "￥ 1896.00");
		assertEquals(R.drawable.select_icon, shownIcon(a, R.id.iv_select_all_shop));
		click(a, R.id.iv_select_all_shop);
		ShadowLooper.idleMainLooper();
		totals(a, "共0件商品", "￥ 0.00");
		assertEquals(R.drawable.un_select_icon, shownIcon(a, R.id.iv_select_all));
	}

	@Test
	public void swipedRowIsDeletedOnTheServer() {
		api("shop-cart/add?productId=12&quantity=1");
		ShoppingCartActivity a = cart(2);
		SwipeListView lv = (SwipeListView) a.findViewById(R.id.lv_goods_list);
		ShadowLooper.idleMainLooper();
		View row = lv.getChildAt(0);
		float y = row.getTop() + row.getHeight() / 2f, x = lv.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		// A leftward drag of 200 px in five steps of 40; the row should end scrolled by exactly
		// the right view's width, revealing delete.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++)
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
		assertEquals(lv.getRightViewWidth(), row.getScrollX());

		row.findViewById(R.id.tv_item_delete).performClick();
		waitToast("删除成功");
		waitCount(lv, 1);
		ShadowLooper.idleMainLooper();
		// The surviving row comes back unscrolled after the list refreshes.
		assertEquals(0, lv.getChildAt(0).getScrollX());
		totals(a, "共1件商品", "￥ 68.00");
		// The server list confirms the deletion, not just the screen.
		assertEquals(1, api("shop-cart/list-items").optJSONArray("data").length());
	}

	@Test
	public void forMyselfAndForFriendsCarryTheSelectedItems() {
		api("shop-cart/add?productId=12&quantity=1");
		ShoppingCartActivity a = cart(2);
		check(a, 1);
		click(a, R.id.tv_for_self);
		Intent self = started(a);
		assertEquals(OrderConfirmActivity.class.getName(), self.getComponent().getClassName());
		// ORDER_FROM is "1" for myself and "2" for friends; only checked rows go into
		// CONFIRM_LIST.
		assertEquals("1", self.getStringExtra("ORDER_FROM"));
		List<Item> items = (List<Item>) self.getSerializableExtra("CONFIRM_LIST");
		assertEquals(1, items.size());
		assertEquals("2", items.get(0).getItemId());

		// Rechecking goods 12 makes the gift carry both items.
		check(a, 1);
		click(a, R.id.tv_to_friends);
		Intent gift = started(a);
		assertEquals("2", gift.getStringExtra("ORDER_FROM"));
		assertEquals(2, ((List<Item>) gift.getSerializableExtra("CONFIRM_LIST")).size());
	}

	@Test
	public void emptyOrAccessoryOnlySelectionIsRefused() {
		api("shop-cart/add?productId=12&quantity=1");
		ShoppingCartActivity a = cart(2);
		check(a, 0);
		click(a, R.id.tv_for_self);
		// With only goods 12 selected, myself is refused as accessories only and friends as all
		// gifts.
		assertEquals("不能仅购买搭配商品", ShadowToast.getTextOfLatestToast());
		click(a, R.id.tv_to_friends);
		assertEquals("不能全是赠品~", ShadowToast.getTextOfLatestToast());
		check(a, 1);
		click(a, R.id.tv_for_self);
		// With nothing selected, both buttons report an empty cart and start nothing.
		assertEquals("购物车为空", ShadowToast.getTextOfLatestToast());
		click(a, R.id.tv_to_friends);
		assertEquals("购物车为空", ShadowToast.getTextOfLatestToast());
		assertEquals(null, started(a));
	}
}
