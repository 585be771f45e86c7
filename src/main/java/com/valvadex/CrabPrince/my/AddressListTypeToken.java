/*
 * Subclasses TypeToken so Gson keeps the full List of Address type and builds Address objects
 * instead of generic maps.
 */
package com.valvadex.CrabPrince.my;

import com.google.gson.reflect.TypeToken;
import com.valvadex.CrabPrince.entity.Address;

import java.util.List;

class AddressListTypeToken extends TypeToken<List<Address>> {
    final AddressListResponseHandler outerHandler;

    AddressListTypeToken(
            AddressListResponseHandler outerHandler) {
        this.outerHandler = outerHandler;
    }
}
