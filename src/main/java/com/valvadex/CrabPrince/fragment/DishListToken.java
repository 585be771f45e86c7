/*
 * Captures List<Dish> as a Gson TypeToken subclass, whose getType() lets Gson.fromJson decode a
 * JSON array into Dish objects.
 */
package com.valvadex.CrabPrince.fragment;

import com.google.gson.reflect.TypeToken;
import com.valvadex.CrabPrince.entity.Dish;

import java.util.List;

class DishListToken extends TypeToken<List<Dish>> {
	final ReservationFragment fragment;

	DishListToken(ReservationFragment reservationFragment) {
		fragment = reservationFragment;
	}
}
