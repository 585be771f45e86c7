/*
 * Orders DeliveryInfo objects by their time values for sorting code that works with the raw
 * Comparator interface.
 */
package com.valvadex.CrabPrince.shopping;

import com.valvadex.CrabPrince.entity.DeliveryInfo;

import java.util.Comparator;

class DeliveryInfoTimeComparator implements Comparator {
  final DeliveryInfoHandler deliveryInfoHandler;

  DeliveryInfoTimeComparator(DeliveryInfoHandler deliveryInfoHandler) {
    this.deliveryInfoHandler = deliveryInfoHandler;
  }

  public int compareByTime(DeliveryInfo first, DeliveryInfo second) {

    int compare = first.getTime().compareTo(second.getTime());
    // Returns 1 only when the first time compares greater. Equal and earlier times both return -1,
    // so this comparator never returns 0.
    if (compare > 0) {
      return 1;
    } else {
      return -1;
    }

  }

  public int compare(Object o1, Object o2) {
    return compareByTime((DeliveryInfo) o1, (DeliveryInfo) o2);
  }
}
