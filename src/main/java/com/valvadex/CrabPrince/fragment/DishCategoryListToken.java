/*
 * Subclasses Gson's TypeToken to capture List<DishCategory>, so getType() gives Gson.fromJson the
 * element type for decoding a JSON array.
 */
package com.valvadex.CrabPrince.fragment;

import com.google.gson.reflect.TypeToken;
import com.valvadex.CrabPrince.entity.DishCategory;

import java.util.List;

class DishCategoryListToken extends TypeToken<List<DishCategory>> {
	final ReservationFragment fragment;

	DishCategoryListToken(ReservationFragment reservationFragment) {
		fragment = reservationFragment;
	}
}
