/*
 * Lets the user choose between no invoice and an invoice with a title and a mailing address. Each
 * section has an "out" layout and an "on" layout, and the two option views swap which set is
 * visible. The edit icon opens DeliveryAddressActivity for result 1001; onActivityResult turns the
 * returned Address into invoiceInfo. The confirm button checks the title and the address, then
 * returns INVOICE_INFO with result code 1001, or simply finishes when the invoice section is
 * hidden.
 */
package com.valvadex.CrabPrince.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.entity.Address;
import com.valvadex.CrabPrince.entity.InvoiceInfo;
import com.valvadex.CrabPrince.my.DeliveryAddressActivity;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;

public class InvoiceActivity extends ActivitySupport implements
        View.OnClickListener {

    private LinearLayout invoiceOutLayout;
    private LinearLayout invoiceOnLayout;
    private LinearLayout companyOutLayout;
    private LinearLayout companyOnLayout;
    private LinearLayout addressOutLayout;
    private LinearLayout addressOnLayout;
    private TextView needInvoiceView;
    private TextView noInvoiceView;
    private TextView postnameOutView;
    private TextView telephoneOutView;
    private TextView addressOutView;
    private TextView telephoneOnView;
    private TextView postnameOnView;
    private TextView addressOnView;
    private EditText companyInput;
    private ImageView editImage;
    private Button sureButton;
    /**
     * Stays null until an address comes back; the confirm step uses that null to detect a missing
     * mailing address.
     */
    private InvoiceInfo invoiceInfo;

    @Override
    protected String getPageTitle() {
        return "发票信息";
    }

    /**
     * All four clickable views send their clicks to this activity's onClick.
     */
    public void initViews() {
        invoiceOutLayout = (LinearLayout) findViewById(R.id.ll_invoice_out);
        needInvoiceView = (TextView) findViewById(R.id.tv_needinvoice);
        invoiceOnLayout = (LinearLayout) findViewById(R.id.ll_invoice_on);
        noInvoiceView = (TextView) findViewById(R.id.tv_noinvoice);

        companyOutLayout = (LinearLayout) findViewById(R.id.ll_company_out);
        companyOnLayout = (LinearLayout) findViewById(R.id.ll_company_on);
        companyInput = (EditText) findViewById(R.id.et_invoice_company_on);

        addressOutLayout = (LinearLayout) findViewById(R.id.ll_address_out);
        postnameOutView = (TextView) findViewById(R.id.tv_postname_out);
        telephoneOutView = (TextView) findViewById(R.id.tv_telephone_out);
        addressOutView = (TextView) findViewById(R.id.tv_address_out);

        addressOnLayout = (LinearLayout) findViewById(R.id.ll_address_on);
        editImage = (ImageView) findViewById(R.id.img_edit);
        postnameOnView = (TextView) findViewById(R.id.tv_postname_on);
        telephoneOnView = (TextView) findViewById(R.id.tv_telephone_on);
        addressOnView = (TextView) findViewById(R.id.tv_address_on);

        sureButton = (Button) findViewById(R.id.btn_invoice_sure);

        noInvoiceView.setOnClickListener(this);
        needInvoiceView.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        editImage.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code 1001 for request 1001 is used; any other result leaves
        // invoiceInfo and the address views unchanged.
        if (requestCode == 1001 && resultCode == 1001) {
            Address address = (Address) data.getSerializableExtra("CONTACT_ADDRESS");
            // A new InvoiceInfo replaces any earlier one each time an address is picked; the title
            // is added only on confirm.
            invoiceInfo = new InvoiceInfo();
            invoiceInfo.setContacts(address.getContacts());
            invoiceInfo.setPhone(address.getPhone());
            invoiceInfo.setAddress(address.getAddress());

            postnameOnView.setText(invoiceInfo.getContacts());
            telephoneOnView.setText(invoiceInfo.getPhone());
            addressOnView.setText(invoiceInfo.getAddress());
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the ids below are checked.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_needinvoice:
                // INVISIBLE rather than GONE keeps the hidden views' space, so the layout does not
                // shift between the two modes.
                invoiceOutLayout.setVisibility(View.INVISIBLE);
                companyOutLayout.setVisibility(View.INVISIBLE);
                addressOutLayout.setVisibility(View.INVISIBLE);
                invoiceOnLayout.setVisibility(View.VISIBLE);
                companyOnLayout.setVisibility(View.VISIBLE);
                addressOnLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_noinvoice:
                invoiceOutLayout.setVisibility(View.VISIBLE);
                companyOutLayout.setVisibility(View.VISIBLE);
                addressOutLayout.setVisibility(View.VISIBLE);
                invoiceOnLayout.setVisibility(View.INVISIBLE);
                companyOnLayout.setVisibility(View.INVISIBLE);
                addressOnLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.img_edit:
                intent = new Intent();
                intent.setClass(InvoiceActivity.this, DeliveryAddressActivity.class);
                intent.putExtra("ADDRESS_FROM", 1);
                // Request code 1001 is the value onActivityResult matches.
                startActivityForResult(intent, 1001);
                break;
            case R.id.btn_invoice_sure:
                // The visibility of the "on" layout is the only record of which mode the user
                // chose.
                if (invoiceOnLayout.getVisibility() == View.VISIBLE) {
                    // The title is checked before the address, so with both missing only the title
                    // prompt appears.
                    if (CommonUtils.empty(companyInput.getText().toString())) {
                        LogUtil.showTost("请输入发票抬头", "");
                        return;
                    }
                    if (invoiceInfo == null) {
                        LogUtil.showTost("请输入发票邮寄地址", "");
                        return;
                    }
                    invoiceInfo.setInvoiceTitle(companyInput.getText().toString());
                    intent = new Intent();
                    intent.putExtra("INVOICE_INFO", invoiceInfo);
                    // Result code 1001 and the INVOICE_INFO extra are what the calling screen
                    // receives.
                    setResult(1001, intent);
                    finish();
                } else {
                    // This path finishes without setResult, so the caller gets the default
                    // cancelled result and no invoice.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initViews runs after it, so the views exist
        // when they are looked up.
        setContentView(R.layout.activity_shopping_invoice);
        super.onCreate(savedInstanceState);
        initViews();
    }
}
