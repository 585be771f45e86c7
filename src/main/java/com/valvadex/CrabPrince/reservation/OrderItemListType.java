/*
 * Captures the generic type List<ReservationOrderItem> as a Gson TypeToken, so JSON can be parsed
 * into a typed list despite erasure.
 */
package com.valvadex.CrabPrince.reservation;

import com.google.gson.reflect.TypeToken;
import com.valvadex.CrabPrince.entity.ReservationOrderItem;

import java.util.List;

class OrderItemListType extends TypeToken<List<ReservationOrderItem>> {
	final ReservationOrdersActivity activity;

	OrderItemListType(ReservationOrdersActivity activity) {
		this.activity = activity;
	}
}
