/*
 * Adds a new delivery address, or shows and edits an existing one, depending on the ADDRESS_TYPE
 * extra. Type 0 starts with empty fields and a save button; type 1 loads the passed Address with
 * every field locked. In edit mode the static editState turns the modify button into two steps:
 * the first tap unlocks the fields, the second copies them into the Address, checks the phone and
 * sends it through AddressEditTask. New addresses go through AddressAddTask, and deletes go
 * through an HTTP GET. The area text mirrors AppConfig.selectedArea on each onResume.
 */
package com.valvadex.CrabPrince.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.Address;
import com.loopj.android.http.RequestParams;

public class NewAddressActivity extends ActivitySupport {
    // 进入编辑状态的标识
    public static int editState = 0;
    private EditText personEdit;
    private EditText phoneEdit;
    private EditText postCodeEdit;
    private EditText areaEdit;
    private EditText detailEdit;

    private TextView modifyButton;
    private TextView deleteButton;
    private TextView defaultButton;
    private TextView areaText;

    /**
     * Holds the last add or edit task that was started.
     */
    AsyncTask<Void, Void, String> saveTask = null;

    Address address;

    /**
     * Stays -1 when the extra is missing; the modify button then does nothing but still reaches
     * super.onClick.
     */
    int addressType = -1;

    @Override
    protected String getPageTitle() {
        return "收货地址";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_modify:
            getIntent();
            if (addressType == 1) {
                if (editState == 0) { // 进入编辑状态
                    modifyButton.setText("保存");
                    enableEditing(personEdit);
                    enableEditing(phoneEdit);
                    enableEditing(areaEdit);
                    enableEditing(postCodeEdit);
                    enableEditing(detailEdit);
                    editState = 1;
                } else {
                    // 已在编辑状态，保存修改
                    String contacts = personEdit.getText().toString();
                    address.setContacts(contacts);
                    String phone = phoneEdit.getText().toString();
                    address.setPhone(phone);
                    String addr = detailEdit.getText().toString();
                    address.setAddress(addr);
                    String postCode = postCodeEdit.getText().toString();
                    address.setPostCode(postCode);
                    address.setArea(areaText.getText().toString());
                    // Fields are copied into address before this check, so a rejected phone still
                    // leaves the edited values in the object. Only exactly 11 characters pass. On
                    // success editState resets, so the next screen opens locked.
                    if (phoneEdit.getText().toString().length() == 11) {
                        updateAddress();
                        finish();
                        editState = 0;
                    } else {
                        Toast.makeText(this, "该号码无效", Toast.LENGTH_SHORT).show();
                        // break leaves the switch but super.onClick below still runs. editState
                        // stays 1, so the next tap retries the save.
                        break;
                    }

                }
            } else if (addressType == 0) {
                // Checks stop at the first failure, in this order: contact, phone, phone length of
                // 11 or more, post code, detail address. The area is not checked.
                if (personEdit.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (phoneEdit.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (phoneEdit.getText().toString().length() < 11) {
                    Toast.makeText(this, "该号码无效", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (postCodeEdit.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入邮编", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (detailEdit.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
                    break;
                }
                saveNewAddress();
            }
            break;

        case R.id.tv_delete_address:
            deleteAddress();
            break;

        case R.id.tv_default_address:
            // Only the flag changes; updateAddress sends address as it stands, without reading the
            // input fields.
            address.setIsDefault("Y");
            updateAddress();
            break;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.modify_address);
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppConfig.selectedArea is set in initViews and replaced when a district is tapped in
        // LocateQuItemClickListener, so coming back to this screen shows the latest pick.
        areaText.setText(AppConfig.selectedArea);
    }

    private void disableEditing(EditText editText) {
        editText.setCursorVisible(false); // 设置输入框中的光标不可见
        editText.setEnabled(false);
        // setFilters replaces the whole filter list, so enableEditing and disableEditing swap one
        // filter for the other instead of stacking them.
        editText.setFilters(new InputFilter[]{new ReadOnlyInputFilter(this)});
    }

    private void enableEditing(EditText editText) {
        editText.setCursorVisible(true); // 设置输入框中的光标可见
        editText.setEnabled(true);
        editText.setFilters(new InputFilter[]{new NullInputFilter(this)});
    }

    private void initViews() {
        modifyButton = (TextView) findViewById(R.id.tv_modify);
        personEdit = (EditText) findViewById(R.id.et_person);
        phoneEdit = (EditText) findViewById(R.id.et_contact_phone);
        postCodeEdit = (EditText) findViewById(R.id.et_youbian);
        areaEdit = (EditText) findViewById(R.id.et_area);
        detailEdit = (EditText) findViewById(R.id.et_detail_address);
        deleteButton = (TextView) findViewById(R.id.tv_delete_address);
        defaultButton = (TextView) findViewById(R.id.tv_default_address);
        areaText = (TextView) findViewById(R.id.tv_dizhi);

        findViewById(R.id.rl_locate)
                .setOnClickListener(new AddressOpenLocateListener(this));

        modifyButton.setOnClickListener(this);

        Intent intent = getIntent();
        // For ADDRESS_TYPE 1 this must be non-null, since the type 1 branch below reads it
        // directly.
        this.address = (Address) intent.getSerializableExtra("address");
        addressType = intent.getIntExtra("ADDRESS_TYPE", -1);
        // Each screen starts locked, showing the area its address carries.
        editState = 0;
        AppConfig.selectedArea = address != null ? address.getArea() : "";
        if (addressType == 0) {
            modifyButton.setText("保存");
            deleteButton.setVisibility(View.INVISIBLE);
            defaultButton.setVisibility(View.INVISIBLE);
        } else if (addressType == 1) {
            modifyButton.setText("修改");
            personEdit.setText(address.getContacts());
            phoneEdit.setText(address.getPhone());
            detailEdit.setText(address.getAddress());
            postCodeEdit.setText(address.getPostCode());

            disableEditing(personEdit);
            disableEditing(phoneEdit);
            disableEditing(areaEdit);
            disableEditing(postCodeEdit);
            disableEditing(detailEdit);

            // Only an address already marked Y gets the default label and colour; otherwise the
            // button keeps its layout text.
            if ("Y".equals(address.getIsDefault())) {
                defaultButton.setText("默认地址");
                defaultButton.setBackgroundColor(getResources().getColor(R.color.defaultbac));
            }

            // Delete and set-default get this listener only when an existing address is being
            // edited.
            defaultButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);

        }

    }

    private void saveNewAddress() {
        Gson gson = new Gson();
        // The input fields are copied each time, so a retry sends what the fields show now.
        if (this.address == null) {
            address = new Address();
        }
        fillAddressFromViews();
        final String info = gson.toJson(this.address);

        saveTask = new AddressAddTask(this, info);
        saveTask.execute((Void) null, (Void) null, (Void) null);
    }

    /**
     * The area comes from areaText, which shows selectedArea, not from areaEdit.
     */
    private void fillAddressFromViews() {
        String contacts = personEdit.getText().toString();
        address.setContacts(contacts);
        String phone = phoneEdit.getText().toString();
        address.setPhone(phone);
        String addr = detailEdit.getText().toString();
        address.setAddress(addr);
        String postCode = postCodeEdit.getText().toString();
        address.setPostCode(postCode);
        address.setArea(areaText.getText().toString());
    }

    private void updateAddress() {
        Gson gson = new Gson();
        // Sends address as it stands; callers copy any edited fields into it first.
        final String info = gson.toJson(this.address);

        saveTask = new AddressEditTask(this, info);
        saveTask.execute((Void) null, (Void) null, (Void) null);
    }

    private void deleteAddress() {
        RequestParams params = new RequestParams();
        // Needs an existing address. Its id goes as the addressId parameter of a GET to the
        // server's user/remove-address path, and AddressDeleteResponseHandler handles the reply.
        params.put("addressId", address.getId());

        MyApplication.httpClient.get(AppConfig.serverUrl + "user/remove-address",
                params, new AddressDeleteResponseHandler(this));
    }

}
