/*
 * Handles the server reply to a refund request for one order. Failure only dismisses the progress
 * dialog. A reply with status "200" toasts its data, sets the order to the refunding label and
 * redraws the list. Any other status toasts the message and status.
 */
package com.valvadex.CrabPrince.adapter;

import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class RefundOrderHandler extends AsyncHttpResponseHandler {
	private final ShopOrder order;
	final OrderAdapter adapter;
	
    RefundOrderHandler(OrderAdapter adapter, ShopOrder order) {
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
			// getString throws if status is missing; that and any other parse error end in the
			// catch, with nothing shown to the user.
			status = mJSON.getString("status");
			if(mJSON.has("message"))
			{
				message = mJSON.getString("message");
			}
			if("200".equals(mJSON.getString("status")))
			{
				LogUtil.showTost(mJSON.getString("data"), "");
				order.setStatus("退款中");
				adapter.notifyDataSetChanged();
			}else {
				LogUtil.showTost(message,status);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
