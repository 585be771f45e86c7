/*
 * Captures List<Address> as a Gson TypeToken so AddressListHandler can deserialize the address
 * array into a typed list of Address objects.
 */
package com.valvadex.CrabPrince.shopping;

import com.google.gson.reflect.TypeToken;
import com.valvadex.CrabPrince.entity.Address;

import java.util.List;

class AddressListTypeToken extends TypeToken<List<Address>> {
	final AddressListHandler handler;

	AddressListTypeToken(AddressListHandler handler) {
		this.handler = handler;
	}
}
