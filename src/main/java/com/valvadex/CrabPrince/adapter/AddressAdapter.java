/*
 * Adapter that shows a list of Address objects as rows. setAddresses only swaps the list and does
 * not refresh, so the caller must call notifyDataSetChanged afterwards. getView reuses recycled
 * rows and rewrites every field on each call.
 */
package com.valvadex.CrabPrince.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.entity.Address;

import java.util.List;

/**
 * Rows of the delivery address list: contact and phone, area and street, and a mark on the default
 * address.
 */
public class AddressAdapter extends BaseAdapter {
	private List<Address> addresses;
	private Context context;

	public AddressAdapter(Context context) {
		this.context = context;
	}

	public void setAddresses(List<Address> addresses) {
		this.addresses = addresses;
	}

	@Override
	public int getCount() {
		// Before setAddresses, or when it is given null, the list shows no rows.
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
		}
		// A null area is shown as empty, e.g. area null and address "No. 5" gives "No. 5".
		Address address = addresses.get(position);
		((TextView) convertView.findViewById(R.id.tv_address_contact)).setText(address.getContacts() + "  " + address.getPhone());
		((TextView) convertView.findViewById(R.id.tv_address_detail)).setText((address.getArea() == null ? "" : address.getArea()) + address.getAddress());
		// Only the exact string "Y" shows the mark; null or any other value hides it.
		convertView.findViewById(R.id.tv_address_default).setVisibility("Y".equals(address.getIsDefault()) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
