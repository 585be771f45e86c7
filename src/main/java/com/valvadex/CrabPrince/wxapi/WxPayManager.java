/*
 * Drives a full WeChat Pay flow for one order: toJson() builds the sign request, pay() runs
 * WxPayRequestTask, and that task fills sign, sets api and calls sendPayRequest to open WeChat.
 * The task reads the package-visible fields directly, so api stays null until the server has
 * answered and the WeChat checks have passed.
 */
package com.valvadex.CrabPrince.wxapi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.entity.WXPaySign;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONObject;

public class WxPayManager {

    Context context;
    ShopOrder order;
    private String productName;
    WXPaySign sign;
    IWXAPI api;

    public WxPayManager(Context context, ShopOrder order, String productName) {
        this.order = order;
        this.productName = productName;
        this.context = context;
        // sign starts empty and receives the server's values only in WxPayRequestTask, just before
        // sendPayRequest.
        this.sign = new WXPaySign();
    }

    public static String ipToString(int ip) {
        StringBuilder address = new StringBuilder();
        address.append(ip & 255).append('.');
        address.append(ip >> 8 & 255).append('.');
        address.append(ip >> 16 & 255).append('.');
        address.append(ip >> 24 & 255);
        return address.toString();
    }

    /**
     * Copies the seven signed fields into a PayReq and sends it through api, which must already be
     * created and registered.
     */
    void sendPayRequest(WXPaySign sign ) {
        PayReq req = new PayReq();
        req.appId = sign.getAppid();
        req.partnerId = sign.getPartnerid();
        req.prepayId = sign.getPrepayid();
        req.nonceStr = sign.getNoncestr();
        req.timeStamp = sign.getTimestamp();
        req.packageValue = sign.getPackageValue();
        req.sign= sign.getSign();
        api.sendReq(req);
    }
    /**
     * 生成签名请求的JSON。
     * 商户订单号 out_trade_no、设备信息 device_info、商品描述 body、商品详情 detail、附加数据 attach、金额 total_fee、终端IP spbill_create_ip、交易类型 trade_type、商品ID product_id、openid
     */
    public String toJson() {

        // Same body as PayRequestBuilder.toJson except the IP comes from WiFi and the product name
        // is escaped by JSONObject.quote.
        StringBuffer buffer = new StringBuffer("{");
        buffer.append("\"out_trade_no\":\"" + order.getTradeNo() + "\"");
        buffer.append(",");
        buffer.append("\"device_info\":\"" + Build.MODEL + "\"");
        buffer.append(",");
        // JSONObject.quote returns the value with its own surrounding quotes, so no quote follows
        // the colon here.
        buffer.append("\"body\":" + JSONObject.quote(productName));
        buffer.append(",");
        buffer.append("\"detail\":" + JSONObject.quote(productName));
        buffer.append(",");
        buffer.append("\"attach\":\"\"");
        buffer.append(",");
        buffer.append("\"total_fee\":\"" + order.getTotalAmount() + "\"");
        buffer.append(",");
        buffer.append("\"spbill_create_ip\":\"" + getLocalIpAddress() + "\"");
        buffer.append(",");
        buffer.append("\"trade_type\":\"APP\"");
        buffer.append(",");
        buffer.append("\"product_id\":\"\"");
        buffer.append(",");
        buffer.append("\"openid\":\"\"");
        buffer.append("}");
        return buffer.toString();
    }

    /**
     * 获取手机的WiFi IP。
     */
    public String getLocalIpAddress() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        // An address of 0 is formatted as 0.0.0.0.
        return ipToString(wifiinfo.getIpAddress());
    }

    /**
     * 请求服务器签名，并调起微信支付。
     */
    public void pay() {
        new WxPayRequestTask(this).execute();
    }
}
