/*
 * Sets up process-wide state in onCreate: the shared AsyncHttpClient with its default headers, the
 * storage and image-cache paths, the image loader, the SMS, share and crash-report SDKs, and
 * finally CrashHandler. It also keeps a static stack of activities filled by pushActivity.
 * finishActivity, popActivitiesUntil and finishAllActivities finish entries from the top, and
 * CrashHandler calls finishAllActivities before killing the process. The shop order and user
 * details held here are read and replaced through getInstance, as SplashActivity does with user
 * details.
 */
package com.valvadex.CrabPrince;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;
import cn.smssdk.SMSSDK;

import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.entity.UserDetails;
import com.valvadex.CrabPrince.utils.GlobalFunctions;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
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

    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static MyApplication instance;
    
    public static Context appContext;
    public static AsyncHttpClient httpClient;
	
	/**
	 * The top of the stack is the most recently pushed activity; the stack is created in onCreate
	 * and, if still null, on the first push.
	 */
	private static Stack<Activity> activityStack;
	public static DisplayImageOptions createDefaultImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
    
    public static DisplayImageOptions createAvatarImageOptions() {
        // A 150-pixel corner radius rounds the avatar, and one placeholder drawable covers
        // loading, empty URI and failure.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.info_touxiang)
                .showImageForEmptyUri(R.drawable.info_touxiang)
                .showImageOnFail(R.drawable.info_touxiang)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(150))
                .build();
    }



    private void initImageLoader() {
        // The cache directory sits under the app's own storage, and its path is also published
        // through AppConfig.cachePath.
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),"crabk/images");
        AppConfig.cachePath = cacheDir.getPath();
        // The memory cache gets one sixth of the maximum heap, so a 192 MB maximum gives 32 MB.
        // LIFO order loads the most recently requested images first, and the disk cache has no
        // size limit and uses MD5-hashed file names.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .threadPriority(4)
                .memoryCache(new LruMemoryCache((int)(Runtime.getRuntime().maxMemory()/6)))
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .build();

        ImageLoader.getInstance().init(config);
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
			// The activity is finished before it is removed; a null argument is ignored.
			activityStack.remove(activity);
		}
	}
	public void popActivitiesUntil(Activity activity) {
		Activity preActivity = null;
		// Finishes activities from the top until the given one is on top; if it is not in the
		// stack, every activity is finished and the stack ends up empty.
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
			// Each pass finishes the top activity, and finishActivity removes it, so the stack
			// shrinks by one until it is empty or missing.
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
			// lastElement throws on an empty stack, and a null stack throws as well; both are
			// caught, so callers get null.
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
        // Each process starts with an empty stack, replacing any stack created earlier.
        activityStack = new Stack<Activity>();
        // 存储卡目录在每次启动时取得
        AppConfig.storagePath = Environment.getExternalStorageDirectory().getPath() + "/crabk/";
        
        // The static client is built once, and its headers, including the app version name, go
        // with every request it makes.
        if (httpClient == null) {
            httpClient = new AsyncHttpClient(); 
            httpClient.setTimeout(30*1000);
            httpClient.addHeader("AppClient","Android");
            httpClient.addHeader("OS-Version", Build.VERSION.RELEASE);
            httpClient.addHeader("AppVersion",GlobalFunctions.getApplicationPackageInfo(this).versionName);
        }
                       

        File dir = new File(AppConfig.storagePath);
        if(!dir.exists()){
        	// mkdir creates only the last directory level, so the parent storage directory must
        	// already exist.
        	dir.mkdir();
        }
        
        initImageLoader();
    	SMSSDK.initSDK(this, AppConfig.smsAppKey, AppConfig.smsAppSecret);
    	ShareSDK.initSDK(this,AppConfig.shareAppKey);
    	CrashReport.initCrashReport(this, AppConfig.buglyAppId, false);
    	// CrashHandler is registered last, so the handler it saves as the previous default is
    	// whatever is installed after the crash-report SDK has been set up.
    	CrashHandler crashHandler = CrashHandler.getInstance();
    	  // 注册crashHandler
    	 crashHandler.init(this);
    }
    

    @Override
    public void onTerminate() {        
        super.onTerminate();        
        if (httpClient != null) {
            // Pending requests tied to appContext are cancelled, interrupting running ones, and
            // the client is dropped so that a later onCreate builds a new one.
            httpClient.cancelRequests(appContext, true);
            httpClient = null;
        }     
    }

}
