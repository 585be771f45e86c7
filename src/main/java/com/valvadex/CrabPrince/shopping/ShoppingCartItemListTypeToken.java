/*
 * Gives Gson the generic type List of Item so that cart JSON parses into Item objects. The held
 * handler is only stored.
 */
package com.valvadex.CrabPrince.shopping;

import com.google.gson.reflect.TypeToken;
import com.valvadex.CrabPrince.entity.Item;

import java.util.List;

class ShoppingCartItemListTypeToken extends TypeToken<List<Item>> {
  final ShoppingCartLoadHandler loadHandler;

  ShoppingCartItemListTypeToken(ShoppingCartLoadHandler shoppingCartLoadHandler) {
    this.loadHandler = shoppingCartLoadHandler;
  }
}
