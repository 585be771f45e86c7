package com.valvadex.CrabPrince.adapter;

import android.widget.TextView;

/**
 * Cached views of one reservation row, stored as the row's tag.
 */
class ReservationOrderViewHolder {
	/**餐馆名称*/
	TextView restaurantName;
	/**冷菜数量*/
	TextView coldDishNum;
	/**热菜数量*/
	TextView hotDishNum;
	/**菜品总数量*/
	TextView totalDishNum;
	/**总计*/
	TextView totalPrice;
	/**预付款*/
	TextView payMoney;
	/**是否付款*/
	TextView paidLabel;
	/**是否确认*/
	TextView noConfirmLabel;
}
