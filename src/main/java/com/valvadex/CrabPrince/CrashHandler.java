/*
 * Acts as the process-wide uncaught exception handler: init stores the context and the previous
 * default handler, then installs this object. On a crash it starts a toast thread and fills
 * deviceInfo with the package version and the Build fields that can be read. It writes those
 * entries plus the stack traces to a timestamped log on external storage, waits three seconds,
 * finishes the activities tracked by MyApplication and kills the process. init must run before any
 * crash, because collectDeviceInfo calls methods on the stored context.
 */
package com.valvadex.CrabPrince;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    /** 系统默认的UncaughtException处理类 */ 
    private Thread.UncaughtExceptionHandler defaultHandler;
    Context context;
    /**
     * 用来存储设备信息
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>();

    /** 用于格式化日期,作为日志文件名的一部分 */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
        	instance = new CrashHandler();
        }
        return instance;
    }

	/**
     * 自定义错误处理,收集错误信息等操作均在此完成.
     * 
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        // Null is the only input reported as unhandled; every non-null throwable returns true,
        // whether or not the log file was written.
        if (ex == null) {
            return false;
        }

        CrashToastThread toastThread = new CrashToastThread(this);
        toastThread.start();
        // 收集设备参数信息
        collectDeviceInfo(context);
        // 保存日志文件
        saveCrashInfoToFile(ex);
        return true;
    }

    /**
     * 保存错误信息到文件中,返回文件名
     */

    private String saveCrashInfoToFile(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        // Each device entry becomes one key=value line, in HashMap iteration order, ahead of the
        // stack traces.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // The full trace of ex is followed by a separate printout of each cause in turn, walking
        // getCause until it returns null.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// The name joins the second-resolution formatted time with the millisecond timestamp,
			// giving crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log.
			String fileName = "crash-" + time + "-" + timestamp + ".log";
			// The file is written only when external storage is mounted; otherwise nothing is
			// written, but the name is still returned.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath()+ "/com.example.shopapp/data/crash/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
			return fileName;
		} catch (Exception e) {
			// An exception while creating the directory or writing the file is logged, and the
			// method returns null instead of a name.
			Log.e("CrashHandler", "an error occured while writing file...", e);
		}
		return null;
	}

    public void init(Context context) {
    	this.context = context;
        // The handler installed before this call is kept so uncaughtException can hand off to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // Missing package info only logs an error; the Build fields below are still collected.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "an error occured when collect package info", e);
        }
        // Build's static fields are read by reflection with a null receiver; a failure on one
        // field, such as a null value whose toString throws, is logged and skips only that entry.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d("CrashHandler", field.getName() + " : " + field.get(null)); 
            } catch (Exception e) {
                Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        // The previous handler runs only when handleException returns false, that is for a null
        // throwable; otherwise the app shuts itself down.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The pause lets the toast thread started in handleException run for three seconds
                // before activities are finished and the process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error : ", e);
            }
            MyApplication.getInstance().finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
