/*
 * Drives GoodsFragment inside MainActivity's buy and gift tabs, reading its goods field as a list
 * of product ids. The backend serves pages of AppConfig.pageSize goods. Load-more appends the next
 * page, while pull-to-refresh, a sort tab or a price filter reloads from page one. Tests change
 * the static AppConfig values and restore them after each test.
 */
package com.valvadex.CrabPrince.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valvadex.CrabPrince.BackendTest;
import com.valvadex.CrabPrince.MainActivity;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.TestSupport;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.Goods;
import com.valvadex.CrabPrince.login.LoginActivity;
import com.valvadex.CrabPrince.shopping.GoodDetailActivity;
import com.valvadex.CrabPrince.shopping.ShoppingCartActivity;
import com.valvadex.CrabPrince.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The goods tabs (买蟹去 / 送礼去): paging, refresh, sorting, price filters, rows and the cart icon. */
public class GoodsListTest extends BackendTest {
	@After
	public void restore() {
		// pageSize and orderMode are static, so a changed value would outlive its test.
		AppConfig.pageSize = 10;
		AppConfig.orderMode = "normal";
	}

	/**
	 * Ids are kept in the fragment's order, so comparisons check the ordering as well as the
	 * contents.
	 */
	private static List<String> ids(GoodsFragment f) {
		List<String> ids = new ArrayList<String>();
		for (Goods g : f.goods) {
			ids.add(g.getProductId());
		}
		return ids;
	}

	private static void showsIds(GoodsFragment f, String... ids) {
		// The list fills in a looper callback, so this polls until the ids match instead of
		// asserting once.
		TestSupport.waitUntil("goods " + asList(ids), () -> ids(f).equals(asList(ids)));
	}

	private static void tap(View root, int id) {
		root.findViewById(id).performClick();
	}

	@Test
	public void buyTabPagesRefreshesAndOpensGoodsAndCart() {
		MainActivity main = TestSupport.main();
		View root = TestSupport.tab(main, R.id.radio_buy, 1);
		GoodsFragment f = (GoodsFragment) main.fragments.get(1);
		assertEquals("买蟹去", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
		// At the default page size of 10 the first page is full, and load-more adds a single good:
		// 11 in all.
		TestSupport.waitUntil("first page", () -> f.goods.size() == 10);
		XListView list = (XListView) root.findViewById(R.id.lv_goods_list);
		TestSupport.loadMore(list);
		TestSupport.waitUntil("second page added", () -> f.goods.size() == 11);
		long t = SystemClock.uptimeMillis();
		// A downward drag from y=10 to y=300 over 100 ms is XListView's pull-to-refresh. It
		// reloads page one, replacing the 11 goods with 10.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300, 0));
		TestSupport.waitUntil("pulled down: page 1 again", () -> f.goods.size() == 10);

		// Position 0 is the list's header. The row at position 1 shows goods 0 on its left and
		// goods 1 on its right, so one row holds two goods.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(f.goods.get(0).getProductName(), ((TextView) row.findViewById(R.id.tv_title_left)).getText().toString());
		tap(row, R.id.ll_right);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(f.goods.get(1).getProductId(), detail.getStringExtra("id"));

		// Nobody is signed in, so the cart icon opens LoginActivity.
		tap(root, R.id.iv_shoppingcart);
		assertEquals(LoginActivity.class.getName(), TestSupport.startedClass(main));

		View gift = TestSupport.tab(main, R.id.radio_gift, 2);
		assertEquals("送礼去", ((TextView) gift.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void giftTabCartIconOpensCartWithoutForMyselfWhenSignedIn() {
		TestSupport.signIn("13800000000");
		MainActivity main = TestSupport.main();
		tap(TestSupport.tab(main, R.id.radio_gift, 2), R.id.iv_shoppingcart);
		Intent cart = shadowOf(main).getNextStartedActivity();
		assertEquals(ShoppingCartActivity.class.getName(), cart.getComponent().getClassName());
		ShoppingCartActivity a = Robolectric.buildActivity(ShoppingCartActivity.class, cart).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.tv_for_self).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_to_friends).getVisibility());
	}

	@Test
	public void sortTabsAndPriceFiltersStartFromPageOne() {
		// With three goods per page: the price sort's page one is 11, 3, 7, and load-more adds 8,
		// 2, 6.
		AppConfig.pageSize = 3;
		MainActivity main = TestSupport.main();
		View root = TestSupport.tab(main, R.id.radio_buy, 1);
		GoodsFragment f = (GoodsFragment) main.fragments.get(1);
		XListView list = (XListView) root.findViewById(R.id.lv_goods_list);
		showsIds(f, "1", "2", "3");

		tap(root, R.id.rl_xiaoliang_assort);
		// The sales sort reloads page one in its own order, and its label turns red.
		showsIds(f, "11", "2", "1");
		assertEquals(main.getResources().getColor(R.color.red),
				((TextView) root.findViewById(R.id.tv_xiaoliang_assort)).getCurrentTextColor());

		tap(root, R.id.rl_jiage_assort);
		// The price tab also opens the price-filter bar.
		assertEquals(View.VISIBLE, root.findViewById(R.id.ll_shaixuan).getVisibility());
		showsIds(f, "11", "3", "7");
		TestSupport.loadMore(list);
		showsIds(f, "11", "3", "7", "8", "2", "6");

		// a filter starts again from page 1 (below 200: two goods)
		tap(root, R.id.ll_1);
		// Two goods fit fewer than a page of three, so this filter shows just 11 and 3.
		showsIds(f, "11", "3");
		// load-more under a filter adds the next page (200 to 500: five goods)
		tap(root, R.id.ll_2);
		showsIds(f, "7", "8", "2");
		TestSupport.loadMore(list);
		// Three rows plus the two that remain make all five goods in this range; the second page
		// is short.
		showsIds(f, "7", "8", "2", "6", "1");
		// "all prices" replaces the filtered rows
		tap(root, R.id.ll_4);
		showsIds(f, "11", "3", "7");
	}
}
