/*
 * Opens GoodDetailActivity for goods fetched by id from the test backend and checks what it
 * renders: prices, the image counter, recommendation tiles and the HTML description that
 * DetailDesriptionActivity shows full-screen. The cart tests use the quantity stepper and the
 * added-to-cart dialog, then read the server cart through api(). In that cart, index 0 is the
 * seeded goods 2 and index 1 the newly added goods. open() returns only after the name has loaded,
 * so later assertions see the fetched goods.
 */
package com.valvadex.CrabPrince.shopping;

import static com.valvadex.CrabPrince.TestSupport.click;
import static com.valvadex.CrabPrince.TestSupport.clickDialog;
import static com.valvadex.CrabPrince.TestSupport.dialogShows;
import static com.valvadex.CrabPrince.TestSupport.startedClass;
import static com.valvadex.CrabPrince.TestSupport.text;
import static com.valvadex.CrabPrince.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.TestSupport;
import com.valvadex.CrabPrince.entity.UserDetails;
import com.valvadex.CrabPrince.login.LoginActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Goods detail and adding to the cart. */
public class GoodDetailTest extends ShopTest {

	static GoodDetailActivity open(String id, String name) {
		GoodDetailActivity a = Robolectric.buildActivity(GoodDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
		waitText(a, R.id.tv_name, name);
		return a;
	}

	@Test
	public void detailShowsGoodsImagesDescriptionAndRecommendations() {
		GoodDetailActivity a = open("1", "阳澄湖大闸蟹 公4两母3两 8只");
		assertEquals("送200积分", text(a, R.id.tv_points));
		assertEquals("398.00", text(a, R.id.tv_specialmoney));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_specialmoney).getVisibility());
		TextView market = (TextView) a.findViewById(R.id.tv_money);
		assertEquals("498.00", market.getText().toString());
		// The special price differs from the market price, so both show: 398.00, and 498.00 struck
		// through.
		assertTrue((market.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("1/3", text(a, R.id.tv_cur_image));
		((ViewPager) a.findViewById(R.id.top_view_pager)).setCurrentItem(2);
		// The counter is one-based: page index 2 of three reads 3/3.
		assertEquals("3/3", text(a, R.id.tv_cur_image));

		LinearLayout tiles = (LinearLayout) a.findViewById(R.id.ll_recommends);
		TestSupport.waitUntil("recommendations", () -> tiles.getChildCount() == 3);
		assertEquals(View.VISIBLE, a.findViewById(R.id.hs_recommend).getVisibility());
		((ViewGroup) tiles.getChildAt(0)).getChildAt(0).performClick();
		Intent tile = started(a);
		assertEquals(GoodDetailActivity.class.getName(), tile.getComponent().getClassName());
		// The first tile's first child takes the click and opens goods 12.
		assertEquals("12", tile.getStringExtra("id"));

		WebView web = (WebView) a.findViewById(R.id.wv_desc);
		// The description arrives after the goods, so it is awaited before the full view is opened
		// with that HTML.
		TestSupport.waitUntil("description", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		click(a, R.id.tv_desc);
		DetailDesriptionActivity desc = Robolectric.buildActivity(DetailDesriptionActivity.class, started(a)).setup().get();
		String html = shadowOf((WebView) desc.findViewById(R.id.wv_desc)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("湖区直供，鲜活到家"));
		assertEquals("图文详情", text(desc, R.id.tv_title));
	}

	@Test
	public void descriptionHtmlWithPercentAndHashLoadsAsText() {
		GoodDetailActivity a = open("1", "阳澄湖大闸蟹 公4两母3两 8只");
		WebView web = (WebView) a.findViewById(R.id.wv_desc);
		TestSupport.waitUntil("description", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals("utf-8", shadowOf(web).getLastLoadDataWithBaseURL().encoding);
		// The page loads as utf-8, with a style block that fits images to 100% width placed before
		// the description.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("img{width:100% !important;}</style><p>湖区直供"));
		String html = "<p>满黄率 90%，#1 品质</p>";
		DetailDesriptionActivity d = Robolectric.buildActivity(DetailDesriptionActivity.class, new Intent().putExtra("data", html)).setup().get();
		// The given HTML follows the style block unchanged, with its % and # kept.
		assertTrue(shadowOf((WebView) d.findViewById(R.id.wv_desc)).getLastLoadDataWithBaseURL().data.endsWith("</style>" + html));
	}

	@Test
	public void samePriceShowsOnePriceAndMatchingGoodsLoadNoRecommendations() {
		GoodDetailActivity a = open("3", "太湖大闸蟹 公3两母2两 10只");
		assertEquals("188.00", text(a, R.id.tv_money));
		// Goods 3 has a single price, shown in tv_money, and the special price is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.tv_specialmoney).getVisibility());
		GoodDetailActivity g = open("12", "蟹八件 铜制");
		TestSupport.waitUntil("goods 3 recommendations", () -> ((ViewGroup) a.findViewById(R.id.ll_recommends)).getChildCount() == 3);
		// Goods 12 gets no tiles, and its recommendation strip stays hidden.
		assertEquals(0, ((ViewGroup) g.findViewById(R.id.ll_recommends)).getChildCount());
		assertEquals(View.GONE, g.findViewById(R.id.hs_recommend).getVisibility());
	}

	@Test
	public void addToCartWithStepperQuantityThenGoToCart() throws Exception {
		GoodDetailActivity a = open("1", "阳澄湖大闸蟹 公4两母3两 8只");
		click(a, R.id.add);
		click(a, R.id.add);
		// The stepper starts at 1, so two taps make 3.
		assertEquals("3", text(a, R.id.val));
		click(a, R.id.tv_add_shopping_cart);
		TestSupport.waitUntil("added dialog", () -> dialogShows("商品已成功加入购物车"));
		clickDialog("去购物车");
		assertEquals(ShoppingCartActivity.class.getName(), startedClass(a));
		JSONArray cart = api("shop-cart/list-items").getJSONArray("data");
		// Index 1 is goods 1, after the seeded goods 2.
		assertEquals("1", cart.getJSONObject(1).getString("itemId"));
		assertEquals("3", cart.getJSONObject(1).getString("quantity"));

		click(a, R.id.tv_add_shopping_cart);
		TestSupport.waitUntil("added dialog", () -> dialogShows("商品已成功加入购物车"));
		clickDialog("继续购物");
		assertTrue(!dialogShows("商品已成功加入购物车"));
		assertEquals(null, started(a));
		// Adding 3 again sums to 6 on the same cart row, and 继续购物 closes the dialog without
		// leaving the page.
		assertEquals("6", api("shop-cart/list-items").getJSONArray("data").getJSONObject(1).getString("quantity"));
	}

	@Test
	public void emptyStepperIsRefusedByTheServer() {
		GoodDetailActivity a = open("1", "阳澄湖大闸蟹 公4两母3两 8只");
		((EditText) a.findViewById(R.id.val)).setText("");
		// The empty quantity is refused with a toast and nothing is added, so the cart keeps its
		// one seeded row.
		click(a, R.id.tv_add_shopping_cart);
		waitToast("亲，数量至少为1哦~");
		assertEquals(1, api("shop-cart/list-items").optJSONArray("data").length());
	}

	@Test
	public void cartButtonOpensCartOrLoginAndAddingNeedsLogin() {
		GoodDetailActivity a = open("1", "阳澄湖大闸蟹 公4两母3两 8只");
		click(a, R.id.tv_go_shopping_cart);
		assertEquals(ShoppingCartActivity.class.getName(), startedClass(a));

		// An empty UserDetails counts as signed out, so both cart buttons lead to LoginActivity.
		MyApplication.getInstance().setUserDetails(new UserDetails());
		click(a, R.id.tv_go_shopping_cart);
		assertEquals(LoginActivity.class.getName(), startedClass(a));
		click(a, R.id.tv_add_shopping_cart);
		assertEquals(LoginActivity.class.getName(), startedClass(a));
	}
}
