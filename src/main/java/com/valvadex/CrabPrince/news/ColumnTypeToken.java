/*
 * Gson type token for List<Type>, whose getType() lets the columns handler deserialize the column
 * array into typed entries.
 */
package com.valvadex.CrabPrince.news;

import com.google.gson.reflect.TypeToken;
import com.valvadex.CrabPrince.entity.Type;

import java.util.List;

class ColumnTypeToken extends TypeToken<List<Type>> {
	final ColumnsResponseHandler handler;
	ColumnTypeToken(ColumnsResponseHandler handler) {
		this.handler = handler;
	}
}
