/*
 * About screen: after the layout is set it underlines the phone TextView and gives it a
 * CallPhoneListener holding this activity.
 */
package com.valvadex.CrabPrince.my;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.R;

public class AboutActivity extends ActivitySupport {

    TextView callPhoneView;

    private void initViews() {
        this.callPhoneView = (TextView) this.findViewById(R.id.tv_call_phone);
        // setFlags replaces the whole flag set, so anti-aliasing is turned back on next.
        this.callPhoneView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        this.callPhoneView.getPaint().setAntiAlias(true);//抗锯齿

        this.callPhoneView.setOnClickListener(new CallPhoneListener(this));
    }

    @Override
    protected String getPageTitle() {
        return "关于蟹王子";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes before super.onCreate, the same order as the other ActivitySupport
        // screens here.
        this.setContentView(R.layout.about);
        super.onCreate(savedInstanceState);

        initViews();
    }
}
