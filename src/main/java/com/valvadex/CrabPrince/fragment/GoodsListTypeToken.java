/*
 * Captures the generic type List<Goods> so Gson can build a typed goods list from the JSON array
 * in GoodsResponseHandler.
 */
package com.valvadex.CrabPrince.fragment;

import com.google.gson.reflect.TypeToken;
import com.valvadex.CrabPrince.entity.Goods;

import java.util.List;

class GoodsListTypeToken extends TypeToken<List<Goods>> {

    final GoodsResponseHandler handler;

    GoodsListTypeToken(GoodsResponseHandler goodsResponseHandler) {
        this.handler = goodsResponseHandler;
    }
}
