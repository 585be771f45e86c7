/*
 * Feeds a list of dishes to a list view, one row per dish with an image, name, price and checkbox.
 * Rows are recycled through a DishSelectViewHolder kept in each view's tag. Each tick comes from
 * whether the dish is in ReservationFragment's shared selected menu, so changing that menu and
 * redrawing the list updates the checkboxes.
 */
package com.valvadex.CrabPrince.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.entity.Dish;
import com.valvadex.CrabPrince.fragment.ReservationFragment;

import java.util.List;

public class DishSelectAdapter extends BaseAdapter {

    private Context context;
    private List<Dish> dishes;

    /**
     * Overwritten on every getView call, so it only holds the dish of the row drawn last.
     */
    Dish currentDish = null;
    public DishSelectAdapter(List<Dish> dishes,
                             Context context) {
        super();
        this.dishes = dishes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dishes.size();
    }

    @Override
    public Object getItem(int position) {
        return dishes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DishSelectViewHolder viewHolder;
        // A null convertView means no row can be reused. A row is inflated and its child views are
        // cached in a holder, so later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new DishSelectViewHolder();
            convertView = View.inflate(context, R.layout.layout_item_right_menu_select_dish,
                    null);
            viewHolder.image = (ImageView)convertView.findViewById(R.id.iv);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DishSelectViewHolder) convertView.getTag();
        }
        //get Dish data by position
        this.currentDish = (Dish) this.getItem(position);
        ImageLoader.getInstance().displayImage(currentDish.getImageUrl(),
                viewHolder.image,
                MyApplication.createDefaultImageOptions());// 显示网络上的图片
        viewHolder.nameText.setText(currentDish.getName());
        viewHolder.priceText.setText("￥: " + currentDish.getPrice());
        // Both branches set the checkbox because a recycled row still carries the previous dish's
        // tick. Membership comes from the list's contains, so it depends on Dish equality.
        if (ReservationFragment.selectedMenu.getDs().contains(currentDish)) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        return convertView;
    }
}
