/*
 * Captures List<Goods> as a Gson TypeToken so RecommendGoodsHandler can deserialize the
 * recommended goods array into a typed list.
 */
package com.valvadex.CrabPrince.shopping;

import com.google.gson.reflect.TypeToken;
import com.valvadex.CrabPrince.entity.Goods;

import java.util.List;

/**
 * 推荐商品对象列表
 */
class GoodsListTypeToken extends TypeToken<List<Goods>> {
	final RecommendGoodsHandler handler;

	GoodsListTypeToken(RecommendGoodsHandler handler) {
		this.handler = handler;
	}
}
