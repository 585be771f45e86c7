/*
 * Handles the server reply to a confirm-receipt request for one order. Failure only dismisses the
 * progress dialog. A reply with status "200" toasts its data, marks the order as received, opens
 * the order list on its FINISHED tab and closes the current screen. Any other status toasts the
 * server's message and status.
 */
package com.valvadex.CrabPrince.adapter;

import android.app.Activity;
import android.content.Intent;

import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.shopping.OrderListActivity;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class ConfirmReceiptHandler extends AsyncHttpResponseHandler {
	private final ShopOrder order;
	final OrderAdapter adapter;
	
	ConfirmReceiptHandler(OrderAdapter adapter,ShopOrder order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		CommonUtils.cancelProgressDialog();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		CommonUtils.cancelProgressDialog();
    	// The body is decoded with the platform default charset. A parse error, such as a missing
    	// status or data key, lands in the catch and is only printed. adapter.context must be an
    	// Activity, since it is cast to one.
    	String result = new String(responseBody);
    	try {
			JSONObject mJSON = new JSONObject(result);
			String status="";
			String message ="";
			status = mJSON.getString("status");
			if(mJSON.has("message"))
			{
				message = mJSON.getString("message");
			}
			if("200".equals(mJSON.getString("status")))
			{
				LogUtil.showTost(mJSON.getString("data"), "");
		        order.setStatus("已收货");
		        Intent intent = new Intent(adapter.context, OrderListActivity.class);
		    	intent.putExtra("ORDER_TYPE", "FINISHED");
		    	adapter.context.startActivity(intent);
		    	((Activity)adapter.context).finish();
			}else {
				LogUtil.showTost(message,status);
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
