package com.valvadex.CrabPrince;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;
import cn.smssdk.SMSSDK;

import com.a.a.b.d_2;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.entity.UserDetails;
import com.valvadex.CrabPrince.utils.GlobalFunctions;
import com.loopj.android.http.AsyncHttpClient;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.Stack;

public class MyApplication extends Application {
	
	public String accessToken;
	public String wxAppId;
	private ShopOrder shopOrder = new ShopOrder();
	private UserDetails userDetails = new UserDetails();
	
    public static MyApplication getInstance() {
        return instance;
    }

    private static MyApplication instance;
    
    public static Context appContext;
    public static AsyncHttpClient httpClient;
	
	private static Stack<Activity> activityStack;
	public static d_2 createDefaultImageOptions() {
        return new com.a.a.b.f()
                .a(true)
                .b(true)
                .a();
    }
    
    public static d_2 createAvatarImageOptions() {
        return new com.a.a.b.f()
                .a(R.drawable.info_touxiang)
                .b(R.drawable.info_touxiang)
                .c(R.drawable.info_touxiang)
                .a(true)
                .b(true)
                .a(new com.a.a.b.c.c(150))
                .a();
    }



    private void initImageLoader() {
        File cacheDir = com.a.a.c.e.a(getApplicationContext(),"crabk/images");
        AppConfig.cachePath = cacheDir.getPath();
        com.a.a.b.h config = new com.a.a.b.j(this)
                .a(3)
                .b(4)
                .a(new com.a.a.a.b.a.c((int)(Runtime.getRuntime().maxMemory()/6)))
                .a(new com.a.a.a.a.a.c(cacheDir))
                .a(new com.a.a.a.a.b.c())
                .a(com.a.a.b.a.j.LIFO)
                .a()
                .b();

        com.a.a.b.g.a().a(config);
    }



	public ShopOrder getShopOrder() {
		return shopOrder;
	}

	public void pushActivity(Activity activity) {
		if(activityStack == null){
			activityStack = new Stack<Activity>(); 
		}
		Log.v("add-",activity.getLocalClassName()+"!");
		activityStack.add(activity);
		
	}
	public void setShopOrder(ShopOrder shopOrder) {
		this.shopOrder = shopOrder;
	}
	
	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}
	
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
	}
	public void popActivitiesUntil(Activity activity) {
		Activity preActivity = null;
		while(!activityStack.isEmpty()){
			preActivity =this.peekActivity();
			if(preActivity==null) break;
			Log.v("pop-",preActivity.getLocalClassName()+"!");
			if(preActivity.equals(activity))
				break;
			else
				finishActivity(preActivity);
		}
	}

	public void finishAllActivities() {
		try {
			while (true) {
				if (activityStack != null) {
					Log.v("pop-",activityStack.size()+"!");
					if (activityStack.isEmpty()) {
						break;
					}

				} else {
					break;
				}
				Activity lastActivity = peekActivity();
				if (lastActivity != null)
					finishActivity(lastActivity);
				else
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Activity peekActivity() {
		Activity activity = null;
		try {
			activity = activityStack.lastElement();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return activity;
	}
    
    @Override
    public void onCreate() {
        
        super.onCreate();
        appContext = getApplicationContext();
        instance = this;
        activityStack = new Stack<Activity>();
        // 存储卡目录在每次启动时取得
        AppConfig.storagePath = Environment.getExternalStorageDirectory().getPath() + "/crabk/";
        
        if (httpClient == null) {
            httpClient = new AsyncHttpClient(); 
            httpClient.setTimeout(30*1000);
            httpClient.addHeader("AppClient","Android");
            httpClient.addHeader("OS-Version", Build.VERSION.RELEASE);
            httpClient.addHeader("AppVersion",GlobalFunctions.getApplicationPackageInfo(this).versionName);
        }
                       

        File dir = new File(AppConfig.storagePath);
        if(!dir.exists()){
        	dir.mkdir();
        }
        
        initImageLoader();
    	SMSSDK.initSDK(this, AppConfig.smsAppKey, AppConfig.smsAppSecret);
    	ShareSDK.initSDK(this,AppConfig.shareAppKey);
    	CrashReport.initCrashReport(this, AppConfig.buglyAppId, false);
    	CrashHandler crashHandler = CrashHandler.getInstance();
    	  // 注册crashHandler
    	 crashHandler.init(this);
    }
    

    @Override
    public void onTerminate() {        
        super.onTerminate();        
        if (httpClient != null) {
            httpClient.cancelRequests(appContext, true);
            httpClient = null;
        }     
    }

}
