/*
 * Handles the server reply to a share request for one order. Failure only dismisses the progress
 * dialog. On status "200" it toasts the data, sets the order to the shared label, redraws the list
 * and opens PayedFriendsActivity with the order. Any other status toasts the message and status.
 */
package com.valvadex.CrabPrince.adapter;

import android.content.Intent;

import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.shopping.PayedFriendsActivity;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class ShareOrderHandler extends AsyncHttpResponseHandler {
	private final ShopOrder order;
	final OrderAdapter adapter;
	
	ShareOrderHandler(OrderAdapter adapter,ShopOrder order) {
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
			// The status is changed before the order is put into the intent, so the next screen
			// receives it already marked as shared.
			order.setStatus("已分享");
			adapter.notifyDataSetChanged();
			Intent intent = new Intent();
			intent.setClass(adapter.context, PayedFriendsActivity.class);
			intent.putExtra("SHOP_ORDER", order);
			adapter.context.startActivity(intent);
			}else {
				LogUtil.showTost(message,status);
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
