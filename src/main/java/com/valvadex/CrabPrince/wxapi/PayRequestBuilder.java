/*
 * Builds the JSON body of a WeChat Pay sign request from a ShopOrder, a product name, the device
 * model and the first non-loopback network address. pay() hands the builder to WxPaySignTask,
 * which posts toJson() in the background and, on success, only stores the order and returned appid
 * in MyApplication; WeChat is not opened. WXPayEntryActivity uses it to fetch that appid again.
 */
package com.valvadex.CrabPrince.wxapi;

import android.content.Context;
import android.os.Build;

import com.valvadex.CrabPrince.entity.ShopOrder;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class PayRequestBuilder {

    /**
     * context and order are package-visible so WxPaySignTask can read them: context for its
     * progress dialog, order to store once the server accepts.
     */
    Context context;
    ShopOrder order;
    private String productName;

    public PayRequestBuilder(Context context, ShopOrder order, String productName) {
        this.order = order;
        this.productName = productName;
        this.context = context;
    }

    /**
     * 获取手机IP。
     */
    public static String getLocalIpAddress() {
        try {
        
            // Interfaces and their addresses are walked in the order the platform returns them,
            // and the first address that is not loopback wins, so the result may be IPv4 or IPv6;
            // null comes back when every address is loopback or the walk throws.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成签名请求的JSON。
     * 商户订单号 out_trade_no、设备信息 device_info、商品描述 body、商品详情 detail、附加数据 attach、金额 total_fee、终端IP spbill_create_ip、交易类型 trade_type、商品ID product_id、openid
     */
    public String toJson() {
        
        StringBuffer buffer = new StringBuffer("{");
        buffer.append("\"out_trade_no\":\"" + order.getTradeNo() + "\"");
        buffer.append(",");
        buffer.append("\"device_info\":\"" + Build.MODEL + "\"");
        buffer.append(",");
        buffer.append("\"body\":\"" + productName + "\"");
        buffer.append(",");
        buffer.append("\"detail\":\"" + productName + "\"");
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
     * 请求服务器签名，并保存订单和appid。
     */
    public void pay() {
        new WxPaySignTask(this).execute();
    }
}
