/*
 * Shares a title, text and link to QQ, WeChat, WeChat Moments or the ShareSDK one-key panel, and
 * every route uses the app icon as the picture. QQ and the one-key panel take the icon as a file
 * path written by initImagePath, while both WeChat builders hand over a freshly decoded bitmap.
 * Each public method builds its params or panel and dispatches at once, and the listener is set
 * before share so the results reach the caller.
 */
package com.valvadex.CrabPrince.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.valvadex.CrabPrince.R;

import java.io.File;
import java.io.FileOutputStream;

public class ShareUtils {
	private static final String FILE_NAME = "/shareIcon.jpg";

	private static Platform.ShareParams getQQShareParams(Context context, String title, String content, String url) {
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.title = title;
		sp.text = content;
		// The icon file is rewritten for every QQ share. If the write fails, imagePath is set to
		// null.
		sp.imagePath = initImagePath(context);
		sp.titleUrl = url;
		return sp;
	}

	private static Platform.ShareParams getWechatMomentsShareParams(Context context, String title, String content,
	        String url) {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.title = title;
		sp.text = content;
		sp.shareType = 4;
		sp.url = url;
		sp.imageData = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
		return sp;
	}

	private static Platform.ShareParams getWechatShareParams(Context context, String title, String content, String url) {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.title = title;
		sp.text = content;
		sp.shareType = 4;
		sp.url = url;
		sp.imageData = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
		return sp;
	}

	/**
	 * Writes the icon as a JPEG at quality 100 and returns its path, rewriting the file on every
	 * call. External storage is used only when it is mounted and its root exists, so a root of
	 * /sdcard yields /sdcard/shareIcon.jpg. Otherwise the file goes under the app's private files
	 * directory. Any Throwable, such as a write or decode failure, returns null, and callers pass
	 * that null on as the image path unchanged.
	 */
	private static String initImagePath(Context context) {
		String imagePath = null;

		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
			        && Environment.getExternalStorageDirectory().exists()) {
				imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + FILE_NAME;
			} else {
				imagePath = context.getFilesDir().getAbsolutePath() + FILE_NAME;
			}
			File file = new File(imagePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			Bitmap pic = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
			FileOutputStream fos = new FileOutputStream(file);
			try {
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				// Closing in finally releases the stream even when compress or flush throws.
				fos.close();
			}

		} catch (Throwable t) {
			t.printStackTrace();
			imagePath = null;
		}

		return imagePath;
	}

	/**
	 * 一键分享
	 */
	public static void oneKeyShare(Context mContext, String title, String content, String targetUrl) {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		// The same target URL is set both as the title link and, further down, as the share URL.
		oks.setTitleUrl(targetUrl);
		oks.setText(content);
		oks.setImagePath(initImagePath(mContext));
		oks.setUrl(targetUrl);
		oks.show(mContext);
	}

	/**
	 * QQ分享
	 */
	public static void shareQQ(Context context, String title, String content, String targetUrl,
	        PlatformActionListener listener) {
		Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
		qq.setPlatformActionListener(listener);
		qq.share(getQQShareParams(context, title, content, targetUrl));
	}

	/**
	 * 微信分享
	 */
	public static void shareWechat(Context context, String title, String content, String targetUrl,
	        PlatformActionListener listener) {
		Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
		wechat.setPlatformActionListener(listener);
		wechat.share(getWechatShareParams(context, title, content, targetUrl));
	}

	/**
	 * 朋友圈分享
	 */
	public static void shareWechatMoments(Context context, String title, String content, String targetUrl,
	        PlatformActionListener listener) {
		Platform wechatMoments = ShareSDK.getPlatform(context, WechatMoments.NAME);
		wechatMoments.setPlatformActionListener(listener);
		wechatMoments.share(getWechatMomentsShareParams(context, title, content, targetUrl));
	}
}
