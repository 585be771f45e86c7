/*
 * Binds reservation orders to list rows showing cold, hot and total dish counts, the total amount,
 * the deposit and up to two status labels. Rows are recycled through a ReservationOrderViewHolder
 * stored in the view tag. The counts, amounts and labels are rewritten on each bind, so a reused
 * row shows none of the previous order's values there.
 */
package com.valvadex.CrabPrince.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.entity.ReservationOrderItem;

import java.util.List;

public class ReservationOrderAdapter extends BaseAdapter {

    private Context context;

    private List<ReservationOrderItem> reservationItems;
    public ReservationOrderAdapter(Context context, List<ReservationOrderItem> reservationItems) {
        super();
        this.context = context;
        this.reservationItems = reservationItems;
    }

    @Override
    public int getCount() {
        return reservationItems.size();
    }

    @Override
    public Object getItem(int position) {
        return reservationItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReservationOrderViewHolder viewHolder;
        // With no view to reuse, a row is inflated and its text views are cached in a holder.
        // Later binds read the holder back from the tag.
        if (convertView == null) {
            viewHolder = new ReservationOrderViewHolder();
            convertView = View.inflate(context, R.layout.layout_item_reservation_orders,null);
            viewHolder.restaurantName = (TextView) convertView.findViewById(R.id.tv_rest_name);
            viewHolder.coldDishNum = (TextView) convertView.findViewById(R.id.tv_cold_dish_num);
            viewHolder.hotDishNum = (TextView) convertView.findViewById(R.id.tv_hot_dish_num);
            viewHolder.totalDishNum = (TextView) convertView.findViewById(R.id.tv_total_dish_num);
            viewHolder.totalPrice = (TextView) convertView.findViewById(R.id.tv_total_prices);
            viewHolder.payMoney = (TextView) convertView.findViewById(R.id.tv_paymoeny);
            viewHolder.paidLabel = (TextView) convertView.findViewById(R.id.tv_paid);
            viewHolder.noConfirmLabel = (TextView) convertView.findViewById(R.id.tv_no_confirm);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReservationOrderViewHolder) convertView.getTag();
        }
        ReservationOrderItem item = (ReservationOrderItem) getItem(position);
        viewHolder.coldDishNum.setText("冷菜 x"+item.getColdNo());
        viewHolder.hotDishNum.setText("热菜 x"+item.getHotNo());
        // The total is the sum of both counts; for example, 3 hot and 2 cold dishes give "共计菜品：
        // 5".
        int totalDishNum = item.getHotNo()+item.getColdNo();
        viewHolder.totalDishNum.setText("共计菜品： "+totalDishNum);
        // Amount and deposit are printed as the item returns them, with a yuan sign in front.
        viewHolder.totalPrice.setText("共计： ￥"+item.getAmount());
        viewHolder.payMoney.setText("￥"+item.getDeposit());
        String status = item.getStatus();
        // Comparing against the literal keeps a null status from throwing. Only PAYABLE, PAID and
        // FINISHED show labels; both are hidden first because rows are recycled.
        viewHolder.paidLabel.setVisibility(View.GONE);
        viewHolder.noConfirmLabel.setVisibility(View.GONE);
        // PAYABLE shows only the second label, with the awaiting-payment text. PAID shows both
        // labels, paid and awaiting confirmation. FINISHED shows only the first label, with the
        // confirmed text. The three checks are separate ifs, but a status can equal at most one of
        // them.
        if ("PAYABLE".equals(status)) {
            viewHolder.paidLabel.setVisibility(View.GONE);
            viewHolder.noConfirmLabel.setVisibility(View.VISIBLE);
            viewHolder.noConfirmLabel.setText("待付款");
        }
        if ("PAID".equals(status)) {
            viewHolder.paidLabel.setVisibility(View.VISIBLE);
            viewHolder.noConfirmLabel.setVisibility(View.VISIBLE);
            viewHolder.paidLabel.setText("已付款");
            viewHolder.noConfirmLabel.setText("待确认");
        }
        if ("FINISHED".equals(status)) {
            viewHolder.paidLabel.setVisibility(View.VISIBLE);
            viewHolder.noConfirmLabel.setVisibility(View.GONE);
            viewHolder.paidLabel.setText("已确认");
        }
        return convertView;
    }
}
