/*
 * Delivery-address list: onCreate binds the ListView to an AddressAdapter over the static
 * addresses list, and every onResume requests user/address-list with a progress dialog, handing
 * the response to AddressListResponseHandler with this activity. refreshList rebinds the shared
 * list and notifies the adapter, and the add button opens NewAddressActivity.
 */
package com.valvadex.CrabPrince.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.adapter.AddressAdapter;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.Address;
import com.valvadex.CrabPrince.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressActivity extends ActivitySupport {
    /**
     * Static, so one list is shared by every instance and reachable by class name; initViews
     * clears it on each onCreate.
     */
    public static List<Address> addresses = new ArrayList<>();
    private AddressAdapter adapter;

    //地址来源，默认-1
    int addressFrom = -1;

    private void initViews() {
        addresses.clear();

        // A missing extra leaves -1; the field is package-visible for code handed this activity,
        // such as the item click listener.
        this.addressFrom = this.getIntent().getIntExtra("ADDRESS_FROM", -1);

        ListView listView = (ListView) this.findViewById(R.id.lv_news);
        this.adapter = new AddressAdapter(this);
        adapter.setAddresses(addresses);
        listView.setAdapter(this.adapter);

        listView.setOnItemClickListener(new DeliveryAddressItemClickListener(this));

        TextView addAddressView = (TextView) this.findViewById(R.id.tv_add_address);
        addAddressView.setOnClickListener(this);
    }


    private void fetchAddresses() {
        CommonUtils.showProgressDialog(this, "正在加载...");

        MyApplication.httpClient.get(AppConfig.baseUrl + "user/address-list", new AddressListResponseHandler(this));
    }

    private void reloadAddresses() {
        this.fetchAddresses();
    }

    final void refreshList() {
        this.adapter.setAddresses(addresses);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected String getPageTitle() {
        return "管理收货地址";
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_add_address:
                intent = new Intent(this, NewAddressActivity.class);
                // Started without expecting a result; the fetch in onResume reloads the list when
                // this screen comes back.
                intent.putExtra("ADDRESS_TYPE", 0);
                startActivity(intent);
                break;
        }
        // Runs for every view id, after any switch case.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.address_item_list);
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        this.reloadAddresses();
    }
}
