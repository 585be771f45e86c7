/*
 * Captures List<Type> as a Gson TypeToken subclass so NewsTypeResponseHandler can decode the
 * "data" array into Type objects.
 */
package com.valvadex.CrabPrince.fragment;

import com.google.gson.reflect.TypeToken;
import com.valvadex.CrabPrince.entity.Type;

import java.util.List;

class NewsTypeListToken extends TypeToken<List<Type>> {
	final NewsTypeResponseHandler handler;

	NewsTypeListToken(NewsTypeResponseHandler newstyperesponsehandler) {
		handler = newstyperesponsehandler;
	}
}
