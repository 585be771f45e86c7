/*
 * Payment screen for an order passed in the intent: it shows the item count and total and lets the
 * user toggle between two payment methods. On submit it either hands the order to AliPayActivity
 * and closes, or passes it to WxPayManager and stays open. The type extra picks a goods order (0)
 * or a reservation (1), which changes how the count is obtained and which subject texts are sent.
 * activePayActivity points at the live instance until that instance finishes.
 */
package com.valvadex.CrabPrince;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvadex.CrabPrince.alipay.AliPayActivity;
import com.valvadex.CrabPrince.entity.Item;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.wxapi.WxPayManager;

public class PayActivity extends ActivitySupport implements View.OnClickListener{
	ShopOrder order;
	int count;
	public static Activity activePayActivity;
	private RelativeLayout alipayLayout,wechatLayout;
	private ImageView alipayIcon,wechatIcon;
	private Button submitButton;
	private TextView countView,priceView;
	/**
	 * 0 selects the alipay row and 1 the wechat_pay row; onCreate resets it to 0.
	 */
	int payMethod=0;
	private int payType=0; //0,商品订单;1,预订订单
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pay);
		super.onCreate(savedInstanceState);
		try{
			// A missing extras bundle throws here, and the exception is caught, so payType stays
			// 0, the goods order.
			payType = super.getIntent().getExtras().getInt("type");
		}catch (Exception e) {
			e.printStackTrace();
		}
		payMethod=0;
		activePayActivity = this;
		initViews();
	}
	
	private void initViews(){
		Intent intent = getIntent();
		order = (ShopOrder)intent.getSerializableExtra("SHOP_ORDER");
        countView = (TextView)findViewById(R.id.tv_count);
        priceView = (TextView)findViewById(R.id.tv_price);
        alipayLayout = (RelativeLayout)findViewById(R.id.alipay);
        wechatLayout = (RelativeLayout)findViewById(R.id.wechat_pay);
		alipayIcon = (ImageView)findViewById(R.id.iv_alipay_icon);
		wechatIcon = (ImageView)findViewById(R.id.iv_wechat_icon);
		submitButton = (Button)findViewById(R.id.submit);
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        
        //计算商品数量
        if(payType==1){
        	// Reservations take the count from the count extra as it is.
        	Bundle bundle = intent.getExtras();
        	count =  bundle.getInt("count");
        }else if(order!=null&&order.getItems()!=null){
        	// Goods orders add up the item quantity strings, so quantities "2" and "3" give 5;
        	// with no order or no items the count is 0.
        	for (Item i : order.getItems()) {
    			count += Integer.parseInt(i.getQuantity());
    		}
        }else{
        	count=0;
        }
        countView.setText(count+"");
        // The price is shown only when an order was passed; the count is always shown.
        if(order!=null) priceView.setText("￥ "+order.getTotalAmount());
        String msg = intent.getStringExtra("msg");
        if(CommonUtils.notEmpty(msg)){
    		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    	}
	}
	@Override
	protected String getPageTitle() {
		return "支付详情";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 仅在关闭时释放；被系统回收时微信支付回调仍需返回到此页面
		if(activePayActivity==this&&isFinishing()) activePayActivity = null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.alipay:
			payMethod = 0;
			alipayIcon.setImageResource(R.drawable.select_icon);
			wechatIcon.setImageResource(R.drawable.un_select_icon);
			break;
		case R.id.wechat_pay:
			payMethod = 1;
			alipayIcon.setImageResource(R.drawable.un_select_icon);
			wechatIcon.setImageResource(R.drawable.select_icon);
			break;
		case R.id.submit:
			if(order==null) break; //没有订单时无可支付
			if(payMethod==0){
				Intent intent = new Intent();
				intent.setClass(this, AliPayActivity.class);
				intent.putExtra("SHOP_ORDER",order);
				// payType values other than 0 and 1 add no subject, body or origin extras.
				if(payType==0){
					intent.putExtra("PAYSUBJECT","海之味专卖店");
					intent.putExtra("PAYBODY", "产品:海之味大礼包");
					intent.putExtra("PAY_FROM", "SHOPPING");
				}else if(payType==1){
					intent.putExtra("PAYSUBJECT","海之味订餐");
					intent.putExtra("PAYBODY", "订餐:海之味订餐");
					intent.putExtra("PAY_FROM", "RESERVATION");
				}
				startActivity(intent);
				// This screen finishes right after it launches AliPayActivity, unlike the
				// WxPayManager path.
				this.finish();
			}else if(payMethod==1){
				String des;
				if(payType==0){
					des="产品:海之味大礼包";
				}else{
					des="订餐:海之味订餐";
				}
				// The order carries the count and type into WxPayManager, and this activity stays
				// open, so activePayActivity stays set while the payment runs.
				order.setCount(count);
				order.setOrderType(payType);
				WxPayManager wxPayManager = new WxPayManager(this, order,des);
				wxPayManager.pay();
				
			}
			break;

		default:
			break;
		}
	}
	
}
