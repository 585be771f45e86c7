/*
 * Supplies Gson with the generic type List of DeliveryInfo through a TypeToken subclass, so parsed
 * JSON elements become DeliveryInfo objects. The handler it holds is only stored.
 */
package com.valvadex.CrabPrince.shopping;

import com.google.gson.reflect.TypeToken;
import com.valvadex.CrabPrince.entity.DeliveryInfo;

import java.util.List;

class DeliveryInfoListTypeToken extends TypeToken<List<DeliveryInfo>> {
  final DeliveryInfoHandler deliveryInfoHandler;

  DeliveryInfoListTypeToken(DeliveryInfoHandler deliveryInfoHandler) {
    this.deliveryInfoHandler = deliveryInfoHandler;
  }
}
