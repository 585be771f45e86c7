/*
 * Runs an Alipay payment for one shop order. onCreate reads the order, subject, body and payFrom
 * from the intent and shows them, and must run first because pay reads order. pay builds the order
 * JSON and starts SignOrderTask, which fetches a server signature and runs PayRunnable on a worker
 * thread. The payment result returns to payHandler on the main thread. check starts
 * CheckPayRunnable, which reports through the same handler.
 */
package com.valvadex.CrabPrince.alipay;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.entity.ShopOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AliPayActivity extends FragmentActivity{
	ShopOrder order;
	private String subject;
	private String body;
	/**
	 * Read by AliPayHandler to decide where to go after a successful payment.
	 */
	String payFrom;
	
	/**
	 * 调用支付APP的支付结果跳转的Handler。
	 */
	Handler payHandler = new AliPayHandler(this);
	
	// 向服务端请求订单签名的任务
	AsyncTask<Void, Void, String> signTask = null;
	
	// 启动支付
	private void startPayment(String subject,String body, String price)
		{
	        String orderInfo = getOrderInfo(subject,body, price);
	        signTask = new SignOrderTask(AliPayActivity.this,orderInfo).execute(null, null, null);
		}
	
	/**
	 * create the order info. 创建订单信息
	 *
	 */
	private String getOrderInfo(String subject, String body, String price) {
	    // The JSON object is built by hand. The trade number, subject, body and price pass through
	    // quoteValue, so quotes or backslashes in them are escaped. The other fields are fixed
	    // strings.
	    StringBuffer buffer = new StringBuffer();
	    buffer.append("{");
	    // 业务号提供方
	    buffer.append("\"partner\":\"{partner}\"");
	    buffer.append(",");
	    // 签约支付宝账号或卖家支付宝帐户
	    buffer.append("\"seller_id\":\"{sellerId}\"");
	    buffer.append(",");
		buffer.append("\"out_trade_no\":" + quoteValue(order.getTradeNo()));
		buffer.append(",");
	    buffer.append("\"subject\":" + quoteValue(subject));
	    buffer.append(",");
	    buffer.append("\"body\":" + quoteValue(body));
	    buffer.append(",");
	    buffer.append("\"total_fee\":" + quoteValue(price));
	    buffer.append(",");
	    // 通知URL地址
	    buffer.append("\"notify_url\":\"{notifyUrl}\"");
	    buffer.append(",");
	    // 服务接口名称
	    buffer.append("\"service\":\"mobile.securitypay.pay\"");
	    buffer.append(",");
	    // 支付类型
	    buffer.append("\"payment_type\":\"1\"");
	    buffer.append(",");
	    // 传输字符集编码格式
	    buffer.append("\"_input_charset\":\"utf-8\"");
	    buffer.append(",");
	    // 订单有效时间。半小时=30m
	    buffer.append("\"it_b_pay\":\"30m\"");
	    buffer.append("}");
	    return buffer.toString();
	}
	
	private static String quoteValue(Object value) {
		// String.valueOf turns null into the text null, so a missing trade number is sent as the
		// quoted string "null" instead of failing.
		return JSONObject.quote(String.valueOf(value));
	}
	
	public String buildParamString(JSONObject jsonObject)    
	{
		String params = "";
		Iterator it = jsonObject.keys() ; 
		Map<String,String> map = new HashMap<String,String>();
         try {
     		// Every value is first copied into a map as a string, so it can be looked up after the
     		// keys are sorted.
     		while(it.hasNext()){ 
     	        String key = (String) it.next();  
     	        map.put(key, jsonObject.getString(key));  
            } 
     		//将参数以参数名的字典升序排序
     		List<String> keys = new ArrayList<String>(map.keySet());
     		StringBuilder paramsBuilder = new StringBuilder();
     		Collections.sort(keys);
     		Iterator<String> iter = keys.iterator();
     		String key;
     		while (iter.hasNext())// 组装参数
     		{
     			key = iter.next();
     			// Each pair is written as key="value" with an & before it; for {"b":"2","a":"1"}
     			// this gives &a="1"&b="2".
     			paramsBuilder.append("&").append(key).append("=").append("\"").append(map.get(key)).append("\"");
     		}
     		params = paramsBuilder.toString();
     		// Dropping the leading & gives a="1"&b="2". An empty object leaves the builder empty,
     		// so substring throws, the catch prints the error and the empty string is returned.
     		params = params.substring(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
    }
	
	public void check(View v) {
        Runnable checkRunnable = new CheckPayRunnable(this);

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();

    }
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_main);
		Intent intent = getIntent();
		order = (ShopOrder)intent.getSerializableExtra("SHOP_ORDER");
		subject = intent.getStringExtra("PAYSUBJECT");
		body = intent.getStringExtra("PAYBODY");
		payFrom = intent.getStringExtra("PAY_FROM");
		TextView tvSubject = (TextView)findViewById(R.id.product_subject);
		tvSubject.setText(subject);
		TextView tvBody = (TextView)findViewById(R.id.product_body);
		tvBody.setText(body);
		TextView tvFee = (TextView)findViewById(R.id.product_price);
		tvFee.setText(order.getTotalAmount()+"");
	}
	
	public void pay(View v) {
		startPayment(subject,body,order.getTotalAmount()+"");
	}
}
