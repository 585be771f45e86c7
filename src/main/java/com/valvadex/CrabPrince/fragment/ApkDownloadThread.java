/*
 * Downloads the update package from the fragment's downloadUrl into AppConfig.storagePath on a
 * background thread, and reports through the fragment's handler. Each read updates the shared
 * progress field and posts message 1; end of stream posts message 2, which HomeUpdateHandler turns
 * into an install. The loop also stops when DismissDialogClickListener sets downloadCancelled, and
 * the update dialog is dismissed however the run ends.
 */
package com.valvadex.CrabPrince.fragment;

import android.os.Environment;

import com.valvadex.CrabPrince.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadThread extends Thread {

	final HomeFragment homeFragment;

	ApkDownloadThread(HomeFragment homeFragment) {
		super();
		this.homeFragment = homeFragment;
	}

	@Override
	public void run() {
		HttpURLConnection con = null;
		InputStream inputStream = null;
		FileOutputStream out = null;
		File file = new File(AppConfig.storagePath + "CrabPrince.apk");
		try {
			// 定义下载路径
			URL url;
			// When external storage is not mounted nothing is downloaded and the dialog is just
			// dismissed.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {// 首先看是否有SD卡
				url = new URL(homeFragment.downloadUrl);
				con = (HttpURLConnection) url.openConnection();
				// 定义总文件长度
				con.connect();
				final int contentLength = con.getContentLength();
				inputStream = con.getInputStream();
				if(!file.exists()) {
					file.createNewFile();
				}
				out = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int copyLength = 0;
				// 用户取消后停止下载；读完后通知安装
				do {
					int length = inputStream.read(buffer);
					copyLength += Math.max(length, 0);
					// Integer percent of the reported length: 512 of 2048 bytes gives 25, and the
					// cast truncates any fraction.
					homeFragment.progress = (int) ((((float) copyLength) / contentLength) * 100);
					homeFragment.handler.sendEmptyMessage(1);
					// A read of -1 marks end of stream; message 2 is posted only here, so a
					// download that stops on the cancel flag never reaches the install.
					if (length <= 0) {
						homeFragment.handler.sendEmptyMessage(2);
						break;
					}
					out.write(buffer, 0, length);
				} while (!homeFragment.downloadCancelled);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// A MalformedURLException is caught above and keeps the file, so only I/O failures
			// remove it.
			e.printStackTrace();
			// 下载中断：删除不完整的安装包
			file.delete();
		} finally {
			try {
				if (out != null)
					out.close();
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (con != null)
				con.disconnect();
		}
		homeFragment.updateDialog.dismiss();
	}
}
