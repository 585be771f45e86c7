/*
 * Gson type token for List<ShopOrder>, used by OrderListHandler to deserialize the orders array.
 */
package com.valvadex.CrabPrince.shopping;

import com.google.gson.reflect.TypeToken;
import com.valvadex.CrabPrince.entity.ShopOrder;

import java.util.List;

class ShopOrderListToken extends TypeToken<List<ShopOrder>> {
	final OrderListHandler handler;

	ShopOrderListToken(OrderListHandler handler) {
		this.handler = handler;
	}
}
