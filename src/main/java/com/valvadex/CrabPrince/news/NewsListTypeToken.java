/*
 * Gson type token for List<News>, used by the list handler to deserialize one page of articles.
 */
package com.valvadex.CrabPrince.news;

import com.google.gson.reflect.TypeToken;
import com.valvadex.CrabPrince.entity.News;

import java.util.List;

class NewsListTypeToken extends TypeToken<List<News>> {
	final NewsListResponseHandler handler;
	NewsListTypeToken(NewsListResponseHandler handler) {
		this.handler = handler;
	}

}
