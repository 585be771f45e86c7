/*
 * Captures List<News> as a Gson TypeToken subclass so NewsListResponseHandler can decode the
 * "list" array into News objects.
 */
package com.valvadex.CrabPrince.fragment;

import com.google.gson.reflect.TypeToken;
import com.valvadex.CrabPrince.entity.News;

import java.util.List;

class NewsListToken extends TypeToken<List<News>> {
	final NewsListResponseHandler handler;

	NewsListToken(NewsListResponseHandler newslistresponsehandler) {
		handler = newslistresponsehandler;
	}
}
