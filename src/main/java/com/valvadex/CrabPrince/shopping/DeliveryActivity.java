/*
 * Shows the shipment tracking for one order. onCreate inflates the layout, then initViews binds
 * the views, reads orderId from the intent, attaches an adapter over an empty list and requests
 * the delivery data. The response goes to a DeliveryInfoHandler built with this activity, which
 * receives the package-private fields as shared state. skip opens an external waybill query page
 * for expressNo.
 */
package com.valvadex.CrabPrince.shopping;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.adapter.DeliveryInfoAdapter;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.DeliveryInfo;
import com.valvadex.CrabPrince.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DeliveryActivity extends ActivitySupport {

    TextView expressNameView;
    TextView expressNoView;
    private TextView skipView;
    private ListView deliveryListView;
    private String orderId;
    String expressName;
    String expressNo;
    DeliveryInfoAdapter deliveryAdapter;
    List<DeliveryInfo> deliveryInfos;
    LinearLayout emptyView;

    private void initViews() {
        expressNameView = (TextView) findViewById(R.id.tv_express_name);
        expressNoView = (TextView) findViewById(R.id.tv_express_no);
        deliveryListView = (ListView) findViewById(R.id.lv_deliveryInfo);
        skipView = (TextView) findViewById(R.id.tv_skip);
        emptyView = (LinearLayout) findViewById(R.id.ll_noRecord);
        orderId = getIntent().getStringExtra("orderId");

        // The adapter is built around this list before any data arrives, so the list view starts
        // empty.
        deliveryInfos = new ArrayList<DeliveryInfo>();
        deliveryAdapter = new DeliveryInfoAdapter(context, deliveryInfos);
        deliveryListView.setAdapter(deliveryAdapter);
        // A divider height of zero removes the separator between rows.
        deliveryListView.setDividerHeight(0);
        // Loading runs last, after the adapter is attached to the list view.
        loadDeliveryInfo();
    }

    private void loadDeliveryInfo() {
        CommonUtils.showProgressDialog(this, "正在加载...");
        // orderId is appended as is, without URL encoding.
        String url = AppConfig.baseUrl + "product-order/delivery?" + "orderId=" + orderId;
        MyApplication.httpClient.get(url, new DeliveryInfoHandler(this));
    }


    @Override
    protected String getPageTitle() {
        return "物流信息";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initViews runs after it, so every
        // findViewById call sees the inflated views.
        setContentView(R.layout.activity_delivery);
        super.onCreate(savedInstanceState);

        initViews();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Public with a single View parameter, the signature a layout's onClick attribute needs; it
     * appends expressNo as is, so it relies on that field having been filled before the tap.
     */
    public void skip(View view) {
        Uri uri = Uri.parse("http://www.sf-express.com/mobile/cn/sc/dynamic_functions/waybill/waybill_query_info.html?billno=" + expressNo);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


}
