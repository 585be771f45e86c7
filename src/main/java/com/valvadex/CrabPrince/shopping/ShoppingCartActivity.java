/*
 * Shows the shopping cart and its checkout bar. onResume builds a new CartAdapter and reloads the
 * cart from the server, so the list is fetched again whenever the screen returns. refreshCart
 * gives cartItems to the adapter, recomputes the count and total from the selected items, and
 * redraws the list. The two select-all images and the two checkout buttons each get their own
 * listener.
 */
package com.valvadex.CrabPrince.shopping;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.adapter.CartAdapter;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.Item;
import com.valvadex.CrabPrince.utils.BigDecimalUtil;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartActivity extends ActivitySupport {

	private TextView selfButton;
	private TextView friendsButton;

	private SwipeListView listView;

	private TextView countText;
	private TextView totalText;

	ImageView shopSelectAll;
	ImageView selectAll;

	/**
	 * Null until onResume first runs; a new adapter replaces it on every resume.
	 */
	CartAdapter adapter = null;
	List<Item> cartItems = new ArrayList<Item>();

	/**
	 * Handed to each new CartAdapter in setupAdapter.
	 */
	Handler handler = new ShoppingCartHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shopping_cart);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		selfButton = (TextView) findViewById(R.id.tv_for_self);
		friendsButton = (TextView) findViewById(R.id.tv_to_friends);

		listView = (SwipeListView) findViewById(R.id.lv_goods_list);

		countText = (TextView) findViewById(R.id.tv_goods_count);
		totalText = (TextView) findViewById(R.id.tv_money);

		shopSelectAll = (ImageView) findViewById(R.id.iv_select_all_shop);
		selectAll = (ImageView) findViewById(R.id.iv_select_all);

		shopSelectAll.setImageResource(R.drawable.select_icon);
		selectAll.setImageResource(R.drawable.select_icon);

		listView.setDividerHeight(1);
		
		// "NORMAL" shows the buy-for-self button and "GIFT" hides it, both case-insensitively; any
		// other mode keeps the layout's own visibility.
		if("NORMAL".equalsIgnoreCase(AppConfig.orderMode)){
			selfButton.setVisibility(View.VISIBLE);
		}else if("GIFT".equalsIgnoreCase(AppConfig.orderMode)){
			selfButton.setVisibility(View.GONE);
		}
		
		selfButton.setOnClickListener(new ShoppingCartCheckoutListener(this));// 为自己购买按钮添加事件监听器
		friendsButton.setOnClickListener(new ShoppingCartGiftCheckoutListener(this));// 给购物车中的好友代购添加事件监听器
		shopSelectAll.setOnClickListener(new ShoppingCartSelectAllListener(this));// 店铺选择全选的事件监听器
		selectAll.setOnClickListener(new ShoppingCartSelectAllProxyListener(this));// 给全选按钮添加事件监听器
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected String getPageTitle() {
		return "购物车";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because the adapter is rebuilt here, coming back to the screen always fetches the cart
		// again.
		setupAdapter();
	}

	/**
	 * Sends the remove request by item id; ShoppingCartDeleteHandler receives the reply along with
	 * the item.
	 */
	final void removeItem(Item item) {
		CommonUtils.showProgressDialog(context, "正在删除...");
		String url;
		url = AppConfig.baseUrl + "shop-cart/remove?itemId="
				+ item.getItemId();
		MyApplication.httpClient.get(url,
				new ShoppingCartDeleteHandler(this, item));
	}

	/**
	 * Only sets the flags on the adapter's items; nothing is redrawn and the totals are not
	 * recomputed here.
	 */
	final void selectAllItems(boolean isAllSelect) {
		List<Item> items = adapter.getItems();
		for (Item item : items) {
			item.setSelect(isAllSelect);
		}

	}

	/**
	 * Collects the adapter's items whose select flag is set, in list order; an empty cart yields
	 * an empty list.
	 */
	final List<Item> getSelectedItems() {
		List<Item> selectedItems = new ArrayList<Item>();
		List<Item> cartItems = adapter.getItems();
		for (Item cartItem : cartItems) {
			if (cartItem.isSelect()) {
				selectedItems.add(cartItem);
			}
		}
		return selectedItems;
	}

	/*
	 * 适配器填充
	 */
	private void setupAdapter() {
		adapter = new CartAdapter(context, handler,
				listView.getRightViewWidth());
		adapter.setOnItemClickListener(new ShoppingCartItemClickListener(this));
		listView.setAdapter(adapter);
		loadCartItems();
	}

	/*
	 * 更新结算栏
	 */
	final void updateTotals() {
		// Before the first load, or when the adapter has no items, the bar shows a count of zero
		// and a 0.00 total.
		if (adapter == null || adapter.getItems() == null) {
			countText.setText("共" + "0" + "件商品");
			totalText.setText("￥ " + "0.00");
			return;
		}

		int count = 0;
		String total = "0.00";

		List<Item> cartItems = adapter.getItems();
		for (Item cartItem : cartItems) {
			if (cartItem.isSelect()) {
				// The count adds up quantities, not rows: two selected rows with quantities 2 and
				// 3 show 5.
				count += Integer.parseInt(cartItem.getQuantity());
				// Each selected row adds price times quantity, both parsed from strings: a price
				// of 12.50 and a quantity of 2 add 25 to the running total, which BigDecimalUtil
				// keeps as a string.
				total = BigDecimalUtil.add(Double.parseDouble(total), Double.parseDouble(BigDecimalUtil.mul(
						Double.parseDouble(cartItem.getRetailPrice()),
						Double.parseDouble(cartItem.getQuantity()))));
			}
		}
		countText.setText("共" + String.valueOf(count) + "件商品");
		totalText.setText("￥ " + String.valueOf(total));

	}

	/*
	 * 判断是否全选
	 */
	final boolean isAllSelected() {
		// An empty cart counts as all selected, since the loop finds no unselected item.
		boolean isAll = true;
		List<Item> cartItems = adapter.getItems();
		for (Item cartItem : cartItems) {
			if (!cartItem.isSelect()) {
				isAll = false;
				break;
			}
		}
		return isAll;
	}

	private void loadCartItems() {

		CommonUtils.showProgressDialog(this, "正在加载...");
		String url = AppConfig.baseUrl + "shop-cart/list-items";

		MyApplication.httpClient.get(url,
				new ShoppingCartLoadHandler(this));
	}

	/*
	 * 更新购物车
	 */
	final void refreshCart() {
		// Items are set before the totals are computed, because updateTotals reads them back from
		// the adapter.
		adapter.setItems(cartItems);
		updateTotals();
		adapter.notifyDataSetChanged();
	}

}
