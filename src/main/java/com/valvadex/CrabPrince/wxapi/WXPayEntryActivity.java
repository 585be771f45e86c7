/*
 * Receives the WeChat Pay result: onCreate and onNewIntent pass the launching intent to the
 * IWXAPI, which calls onResp. onResp turns errCode into a message and, when MyApplication holds
 * the order saved by a sign task, routes by order type: a paid order opens the friends or self
 * paid page, a paid recharge returns to the main activity, and a failure or cancel returns to the
 * pay screen. With no stored order, a dialog shows the message instead.
 */
package com.valvadex.CrabPrince.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.valvadex.CrabPrince.MainActivity;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.PayActivity;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.shopping.PayedActivity;
import com.valvadex.CrabPrince.shopping.PayedFriendsActivity;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付的返回。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = WXPayEntryActivity.class.getSimpleName();
    private IWXAPI wxApi;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        // appid为空时重新请求签名
        if (CommonUtils.empty(MyApplication.getInstance().wxAppId)) 
            new PayRequestBuilder(this, MyApplication.getInstance().getShopOrder(), "产品:蟹王子大礼包").pay();
        // wxAppId holds the appid saved by the sign tasks. The sign request above runs
        // asynchronously, so this call uses the value read now, not the one it will save.
        wxApi = WXAPIFactory.createWXAPI(this, MyApplication.getInstance().wxAppId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest callback when the already-open
        // activity is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Starts empty, so an errCode other than 0, -1 or -2 leaves the message blank; the
        // branches below act only on those three codes.
        String msg = "";
        // The order comes from the application object, where a sign task stored it; null sends
        // control to the dialog branch.
        ShopOrder currOrder = MyApplication.getInstance().getShopOrder();
        if (resp.errCode == 0) {
            msg = "支付成功";
        } else if (resp.errCode == -1) {
            msg = "支付失败";
        } else if (resp.errCode == -2) {
            msg = "已取消支付";
        }
        if(currOrder != null) {
            // On success, an order type other than 0 or 1, or a type 0 order whose type is neither
            // Y nor N, matches no branch and the activity stays open.
            if (resp.errCode == 0) {
                // 支付成功。
                if (currOrder.getOrderType() == 0) {
                    //订单。
                    if("Y".equals(currOrder.getType())) {
                        // 如果是朋友帮！
                        MyApplication.getInstance().popActivitiesUntil(MainActivity.activeActivity);
                        // The activity list was already cut back to MainActivity.activeActivity;
                        // finish() below removes this result screen as well.
                        Intent in = new Intent();
                        in.setClass(WXPayEntryActivity.this, PayedFriendsActivity.class);
                        in.putExtra("SHOP_ORDER", currOrder);
                        startActivity(in);
                        finish();
                    } else if ("N".equals(currOrder.getType())) {
                        // 如果是自己消费，跳转到已支付页面
                        MyApplication.getInstance().popActivitiesUntil(MainActivity.activeActivity);
                        Intent in = new Intent();
                        in.putExtra("SHOP_ORDER", currOrder);
                        in.setClass(WXPayEntryActivity.this, PayedActivity.class);
                        startActivity(in);
                        finish();
                    }
                } else if(currOrder.getOrderType() == 1) { 
                    //充值。
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    MyApplication.getInstance().popActivitiesUntil(MainActivity.activeActivity);
                    finish();
                }
            } else if (resp.errCode == -1 || resp.errCode == -2) {
                // 如果支付失败或取消了支付，提示并返回支付页面
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                // Failure and cancel both return to PayActivity.activePayActivity rather than the
                // main activity.
                MyApplication.getInstance().popActivitiesUntil(PayActivity.activePayActivity);
                finish();
            }
        } else if (resp.getType() == 5) {
            // 支付类型的回调
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Reached only when no order is stored and the response type is 5; msg is formatted
            // into the pay_result_callback_msg string.
            builder.setTitle(R.string.app_tip);
            builder.setMessage(getString(R.string.pay_result_callback_msg, msg));
            builder.show();
        }
    }
}
