/*
 * Handles the gift checkout button. It takes the selected cart items and opens order confirmation
 * with them under "CONFIRM_LIST", with "ORDER_FROM" set to "2". If the selection is null or empty,
 * or made only of category "G" items, it shows a toast and does not navigate.
 */
package com.valvadex.CrabPrince.shopping;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valvadex.CrabPrince.entity.Item;
import com.valvadex.CrabPrince.utils.LogUtil;

import java.io.Serializable;
import java.util.List;

class ShoppingCartGiftCheckoutListener implements View.OnClickListener {
    final ShoppingCartActivity shoppingCartActivity;

    ShoppingCartGiftCheckoutListener(ShoppingCartActivity activity) {
        this.shoppingCartActivity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.shoppingCartActivity, OrderConfirmActivity.class);
        List<Item> confirmList = this.shoppingCartActivity.getSelectedItems();
        if (confirmList == null || confirmList.size() == 0) {
            LogUtil.showTost( "购物车为空", "");
        } else {
            // flag turns true once any item's category is not "G". For example, [G, X] proceeds
            // and [G, G] shows the toast. A null category counts as non-G.
            boolean flag = false;
            for (Item item : confirmList) {
                if (!"G".equals(item.getCategory())) {
                    flag = true;
                }
            }

            if (flag) {
                // The list must really implement Serializable, such as an ArrayList, or this cast
                // throws at runtime.
                intent.putExtra("CONFIRM_LIST", (Serializable) confirmList);
                intent.putExtra("ORDER_FROM", "2");
                this.shoppingCartActivity.startActivity(intent);
            } else {
                Toast.makeText(shoppingCartActivity, "不能全是赠品~", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
