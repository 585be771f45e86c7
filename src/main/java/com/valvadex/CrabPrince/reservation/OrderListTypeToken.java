/*
 * A Gson type token for List<ReservationOrderItem>, so that a JSON array of orders decodes into
 * that list type.
 */
package com.valvadex.CrabPrince.reservation;

import com.google.gson.reflect.TypeToken;
import com.valvadex.CrabPrince.entity.ReservationOrderItem;

import java.util.List;

class OrderListTypeToken extends TypeToken<List<ReservationOrderItem>>{
	final ReservationOrdersActivity activity;
    OrderListTypeToken(ReservationOrdersActivity activity){
        super();
        this.activity = activity;
    }
}
