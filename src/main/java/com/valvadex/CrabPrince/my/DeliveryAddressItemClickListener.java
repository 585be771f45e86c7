/*
 * Handles a tap on a row of the delivery-address list, using the static
 * DeliveryAddressActivity.addresses indexed by the tapped position. When addressFrom is 0 or 1 the
 * chosen Address is returned in "CONTACT_ADDRESS" with result code 1000 or 1001 and the screen
 * closes. Any other value opens NewAddressActivity to edit that address.
 */
package com.valvadex.CrabPrince.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DeliveryAddressItemClickListener implements AdapterView.OnItemClickListener {
    final DeliveryAddressActivity activity;

    DeliveryAddressItemClickListener(DeliveryAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // 如果是联系地址选择，返回联系人地址。
        if (activity.addressFrom == 0) {
            Intent intent = new Intent();
            // The position indexes the static list directly, so the list must be in the same order
            // as the rows on screen.
            intent.putExtra("CONTACT_ADDRESS",
                    DeliveryAddressActivity.addresses
                            .get(position));
            activity.setResult(1000, intent);
            activity.finish();
        } else if (activity.addressFrom == 1) {
            Intent intent = new Intent();
            intent.putExtra("CONTACT_ADDRESS",
                    DeliveryAddressActivity.addresses
                            .get(position));
            activity.setResult(1001, intent);
            activity.finish();
        } else {
            // 否则是地址编辑
            Intent intent = new Intent(activity,
                    NewAddressActivity.class);
            intent.putExtra("address",
                    DeliveryAddressActivity.addresses
                            .get(position));
            intent.putExtra("position", String.valueOf(position));
            // ADDRESS_TYPE 1 makes NewAddressActivity load this address locked for editing. The
            // position travels as a String.
            intent.putExtra("ADDRESS_TYPE", 1);
            activity.startActivityForResult(intent,
                    1001);
        }
    }
}
