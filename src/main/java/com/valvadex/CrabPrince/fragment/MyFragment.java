/*
 * Builds the personal center screen: a login prompt or user card, online order shortcuts and
 * reservation order shortcuts. It overrides onCreateView itself, so BaseFragment's createView and
 * title setup do not run here; createView and getTitle return null only to satisfy the base class.
 * Each resume requests user details from the server. initData, called by BaseFragment from
 * onActivityCreated, fills in counts and user info from whatever MyApplication holds at that
 * moment. Third-party login and share callbacks are turned into Messages for resultHandler.
 */
package com.valvadex.CrabPrince.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.login.LoginActivity;
import com.valvadex.CrabPrince.my.MyInfoActivity;
import com.valvadex.CrabPrince.my.SettingActivity;
import com.valvadex.CrabPrince.reservation.ReservationOrdersActivity;
import com.valvadex.CrabPrince.shopping.OrderListActivity;
import com.valvadex.CrabPrince.utils.CommonUtils;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * "我"--〉个人中心
 * 
 */


public class MyFragment extends BaseFragment implements PlatformActionListener{
	
	private View rootView;
	
	private TextView loginRegisterText;
	
	/**我的--》在线订单*/
	private RelativeLayout onlineShoppingLayout;
	private RelativeLayout waitPayLayout;
	private TextView waitPayCountText;
	private TextView feedCountText;
	private RelativeLayout waitReceiveLayout;
	private RelativeLayout refuseLayout;
	private RelativeLayout finishLayout;
	
	/**我的--》订餐订单*/
	private RelativeLayout bookDinnerLayout;
	private RelativeLayout bookWaitPayLayout;
	private RelativeLayout bookPaidLayout;
	private RelativeLayout bookConfirmLayout;
	
	/**我的--〉个人中心*/
	private RelativeLayout userInfoLayout;
	private ImageView settingIcon;
	private ImageView  userHeadImage;
	/**
	 * A static reference set in initViews each time the view is built, so it points at the most
	 * recently built instance.
	 */
	public static MyFragment instance;
	private TextView usernameText;
	private TextView pointText;
	private TextView manageText;
	/**待付款按钮*/
	private TextView payableText;
	/**已付款按钮*/
	private TextView paidCountText;
	/**已确定按钮*/
	private TextView confirmedText;
	/**订单面板*/
	private LinearLayout orderPanel;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated against the container without attaching it; the framework attaches the returned
		// view.
		rootView = inflater.inflate(R.layout.fragment_my, container, false);
		initViews();
		return rootView;
	}
	
	

	/**
	 * @Description: 初始化所有控件
	 */
	private void initViews() {
		instance = this;
		loginRegisterText = (TextView)rootView.findViewById(R.id.tv_login_register);

		
		//在线订单
		onlineShoppingLayout=(RelativeLayout)rootView.findViewById(R.id.rl_onlineshopping);
		waitPayLayout=(RelativeLayout)rootView.findViewById(R.id.rl_shopping_waitpay);
		waitPayCountText=(TextView)rootView.findViewById(R.id.tv_shopping_number);
		feedCountText=(TextView)rootView.findViewById(R.id.tv_feed_number);
		waitReceiveLayout=(RelativeLayout)rootView.findViewById(R.id.rl_shopping_waitreceive);
		refuseLayout=(RelativeLayout)rootView.findViewById(R.id.rl_shopping_refuse);
		finishLayout=(RelativeLayout)rootView.findViewById(R.id.rl_shopping_finish);
		//订餐订单
		bookDinnerLayout=(RelativeLayout)rootView.findViewById(R.id.rl_bookdinner);
		bookWaitPayLayout=(RelativeLayout)rootView.findViewById(R.id.rl_book_waitpay);
		bookPaidLayout=(RelativeLayout)rootView.findViewById(R.id.rl_book_alreadypay);
		bookConfirmLayout=(RelativeLayout)rootView.findViewById(R.id.rl_book_confirm);
		//个人中心
		userInfoLayout=(RelativeLayout)rootView.findViewById(R.id.rl_userinformation);
		settingIcon = (ImageView)rootView.findViewById(R.id.img_setting);
		userHeadImage=(ImageView)rootView.findViewById(R.id.img_userhead);
		usernameText=(TextView)rootView.findViewById(R.id.tv_username);
		pointText=(TextView)rootView.findViewById(R.id.tv_point);
		manageText=(TextView)rootView.findViewById(R.id.tv_manage);
		
		payableText = (TextView)rootView.findViewById(R.id.tv_payable);
		paidCountText = (TextView)rootView.findViewById(R.id.tv_paid);
		confirmedText = (TextView)rootView.findViewById(R.id.tv_confirmed);
		
		orderPanel = (LinearLayout)rootView.findViewById(R.id.ll_my_order);
		
		
		// Every clickable view routes to this fragment's onClick, which dispatches on the view id.
		manageText.setOnClickListener(this);
		userHeadImage.setOnClickListener(this);
		loginRegisterText.setOnClickListener(this);
		bookDinnerLayout.setOnClickListener(this);
		
		payableText.setOnClickListener(this);
		paidCountText.setOnClickListener(this);
		confirmedText.setOnClickListener(this);
		
		waitPayLayout.setOnClickListener(this);
		waitReceiveLayout.setOnClickListener(this);
		refuseLayout.setOnClickListener(this);
		finishLayout.setOnClickListener(this);
		settingIcon.setOnClickListener(this);
		onlineShoppingLayout.setOnClickListener(this);
		
		

	}

	/**
	 * 从服务器同步用户详情
	 */
	private void loadUserDetails() {
		// Called from every onResume, so the user details are synced again whenever the screen
		// comes back.
		MyApplication.httpClient.get(AppConfig.serverUrl + "user/details", new UserDetailsResponseHandler(this));
	}
	
	
	/**
	 * 重写：初始化我的界面的订单数量和用户信息显示
	 */
	@Override
	public void initData() {		
		super.initData();	
	    // A count badge is shown only when its value is non-empty. Concatenating it with an empty
	    // string turns the count into text.
	    if (CommonUtils.notEmpty(MyApplication.getInstance().getUserDetails().getPoCount())) {
			waitPayCountText.setVisibility(View.VISIBLE);
			waitPayCountText.setText(""+MyApplication.getInstance().getUserDetails().getPoCount());
		} else {
			waitPayCountText.setVisibility(View.GONE);
		}
	    
	    if (CommonUtils.notEmpty(MyApplication.getInstance().getUserDetails().getFoCount())) {
			feedCountText.setVisibility(View.VISIBLE);
			feedCountText.setText(""+MyApplication.getInstance().getUserDetails().getFoCount());
		} else {
			feedCountText.setVisibility(View.GONE);
		}
	    
	    
		// A non-empty access token decides the logged-in state: the order panel and user card are
		// shown and the login prompt is hidden. When logged out, the panel is set INVISIBLE, which
		// keeps its space, while the user card is GONE.
		if(CommonUtils.notEmpty(MyApplication.getInstance().accessToken)) {
		 	orderPanel.setVisibility(View.VISIBLE);
		 	loginRegisterText.setVisibility(View.GONE);
		 	userInfoLayout.setVisibility(View.VISIBLE);		
		 	
		    ImageLoader.getInstance().displayImage(MyApplication.getInstance().getUserDetails().getUser().getHeadIcon(),userHeadImage,MyApplication.createAvatarImageOptions());
		    usernameText.setText(MyApplication.getInstance().getUserDetails().getUser().getNickName());
		    // A null score shows as 0, so the label reads 0积分; a score of 120 reads 120积分.
		    pointText.setText((MyApplication.getInstance().getUserDetails().getUser().getScore()== null ? "0":MyApplication.getInstance().getUserDetails().getUser().getScore())+"积分");
		} else {
		    orderPanel.setVisibility(View.INVISIBLE);
			loginRegisterText.setVisibility(View.VISIBLE);
			userInfoLayout.setVisibility(View.GONE);	
		}
	   
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}



	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	
	/**
	 *页面跳转事件分发
	 */
	@Override
	public void onClick(View v) {
		// Calling super keeps BaseFragment's back-button handling.
		super.onClick(v);
		Intent intent ;
		switch (v.getId()) {	
			/**登录注册跳转*/
			case R.id.tv_login_register:
				  startActivity(new Intent(activity,LoginActivity.class));
				break;
			case R.id.img_setting:
				intent = new Intent(activity, SettingActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.img_userhead:
				 startActivity(new Intent(activity,MyInfoActivity.class));
				break;
			case R.id.tv_manage:
				startActivity(new Intent(activity,MyInfoActivity.class));
				break;
			case R.id.rl_onlineshopping:
				intent = new Intent(activity,OrderListActivity.class);
				// The online order cases differ only in the ORDER_TYPE value: empty here, then
				// PAYABLE, SHIPMENT, REJECT and FINISHED.
				intent.putExtra("ORDER_TYPE", "");
				getActivity().startActivity(intent);
				break;
			case R.id.rl_shopping_waitpay:
				intent = new Intent(activity,OrderListActivity.class);
				intent.putExtra("ORDER_TYPE", "PAYABLE");
				getActivity().startActivity(intent);
				break;
			case R.id.rl_shopping_waitreceive:
				intent = new Intent(activity,OrderListActivity.class);
				intent.putExtra("ORDER_TYPE", "SHIPMENT");
				getActivity().startActivity(intent);
				break;
			case R.id.rl_shopping_refuse:
				intent = new Intent(activity,OrderListActivity.class);
				intent.putExtra("ORDER_TYPE", "REJECT");
				getActivity().startActivity(intent);
				break;
			case R.id.rl_shopping_finish:
				intent = new Intent(activity,OrderListActivity.class);
				intent.putExtra("ORDER_TYPE", "FINISHED");
				getActivity().startActivity(intent);
				break;
			case R.id.rl_bookdinner:
				startActivity(new Intent(activity, ReservationOrdersActivity.class));
				break;
			case R.id.tv_payable:
				intent = new Intent(activity, ReservationOrdersActivity.class);
				// The reservation shortcuts pass the extra under the key staus, with 1, 2 or 3,
				// one value per button. The dinner row opens the same screen with no extra.
				intent.putExtra("staus", 1);
				startActivity(intent);
				break;
			case R.id.tv_paid:
				intent = new Intent(activity, ReservationOrdersActivity.class);
				intent.putExtra("staus", 2);
				startActivity(intent);
				break;
			case R.id.tv_confirmed:
				intent = new Intent(activity, ReservationOrdersActivity.class);
				intent.putExtra("staus", 3);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		loadUserDetails();	
	}
	
	@Override
	protected View createView(LayoutInflater inflater) {
		// Not reached through the onCreateView above, which inflates the layout itself.
		return null;
	}

	@Override
	protected String getTitle() {
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Registered on creation and unregistered in onDestroy.
		EventBus.getDefault().register(this);
	}

	//第三方登录分享结果处理
	@Override
	public void onCancel(Platform platform, int action) {
		// All three callbacks use what 1, and arg1 tells the outcome: 1 for complete, 2 for error,
		// 3 for cancel. arg2 carries the action code.
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		resultHandler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		resultHandler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		error.printStackTrace();

		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 2;
		msg.arg2 = action;
		// On error, the Throwable rather than the Platform is sent as obj, so the receiver has to
		// check arg1 before casting obj.
		msg.obj = error;
		resultHandler.sendMessage(msg);
	}
	
	/**
	 * Created as a field initializer with this fragment. The callbacks above queue their Messages
	 * here instead of touching views directly.
	 */
	Handler resultHandler = new ShareResultHandler(this);
	
}
