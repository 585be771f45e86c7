/*
 * Sends GET and POST requests through the client shared in MyApplication and adapts each response
 * to CallBack through ResultHandler, which carries the caller's request code so one callback can
 * tell several requests apart. Overloads taking a Context and message show the shared progress
 * dialog before sending and close it on either outcome. downloadZip fetches a whole archive into
 * memory and unpacks it with unZip under AppConfig.storagePath.
 */
package com.valvadex.CrabPrince.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.config.AppConfig;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 网络请求工具：经MyApplication共用的AsyncHttpClient发请求，
 * 成功回调 onSuccess(请求码, 返回内容)，失败（无应答或HTTP错误）回调 onFailure(请求码, HTTP状态码, 提示)。
 */
public class HttpUtils {

	/**
	 * onFailure's errorCode is the HTTP status from the handler, or 0 when post could not build
	 * its request body.
	 */
	public interface CallBack {
		void onSuccess(int code, String response);

		void onFailure(int requestCode, int errorCode, String msg);
	}

	public static void doGet(String url, int code, CallBack callBack) {
		// No progress dialog is shown, and the handler is told not to cancel one.
		MyApplication.httpClient.get(url, new ResultHandler(code, callBack, false));
	}

	public static void doGet(Context context, String msg, String url, int code, CallBack callBack) {
		CommonUtils.showProgressDialog(context, msg);
		MyApplication.httpClient.get(context, url, new ResultHandler(code, callBack, true));
	}

	public static void doPost(String url, RequestParams params, int code, CallBack callBack) {
		MyApplication.httpClient.post(url, params, new ResultHandler(code, callBack, false));
	}

	public static void doPost(Context context, String msg, String url, RequestParams params, int code,
			CallBack callBack) {
		CommonUtils.showProgressDialog(context, msg);
		MyApplication.httpClient.post(context, url, params, new ResultHandler(code, callBack, true));
	}

	/** 以JSON为请求体POST */
	public void post(Context context, String url, String json, int code, CallBack callBack) {
		try {
			// The JSON text is encoded as UTF-8; if building the entity fails, nothing is sent and
			// onFailure gets status 0 and the exception message.
			StringEntity entity = new StringEntity(json, "UTF-8");
			MyApplication.httpClient.post(context, url, entity, "application/json", new ResultHandler(code, callBack, false));
		} catch (IOException e) {
			callBack.onFailure(code, 0, e.getMessage());
		}
	}

	/** 下载zip包并解压到存储目录（如 home_html/index.html） */
	public void downloadZip(String url, final CallBack callBack) {
		MyApplication.httpClient.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The whole body is held in memory and unpacked from a byte stream.
					unZip(new ByteArrayInputStream(responseBody), new File(AppConfig.storagePath));
					// On success the code is 0 and the second argument is the extraction
					// directory, not a server body.
					callBack.onSuccess(0, AppConfig.storagePath);
				} catch (IOException e) {
					callBack.onFailure(0, statusCode, e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// HTTP errors and connection failures both end here with one fixed message.
				callBack.onFailure(0, statusCode, "下载失败");
			}
		});
	}

	static void unZip(InputStream in, File dir) throws IOException {
		// The trailing separator makes the prefix test exact, so a sibling folder such as "dir2"
		// does not pass as being inside "dir".
		String root = dir.getCanonicalPath() + File.separator;
		ZipInputStream zip = new ZipInputStream(in);
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File file = new File(dir, entry.getName());
				// An entry whose canonical path falls outside dir, such as "../x", is skipped and
				// not written.
				if (!file.getCanonicalPath().startsWith(root)) {
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent folders are created because an archive can list a file before, or
				// without, its directory entry.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					int len;
					// zip.read returns only the current entry's bytes and stops at that entry's
					// end.
					while ((len = zip.read(buffer)) > 0) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			zip.close();
		}
	}

	/**
	 * Bridges the library's text callbacks to CallBack, adding the stored request code and closing
	 * the progress dialog only when this request opened it.
	 */
	static class ResultHandler extends TextHttpResponseHandler {
		final int code;
		final CallBack callBack;
		final boolean progress;

		ResultHandler(int code, CallBack callBack, boolean progress) {
			this.code = code;
			this.callBack = callBack;
			this.progress = progress;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if (progress) {
				CommonUtils.cancelProgressDialog();
			}
			callBack.onSuccess(code, responseString);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			if (progress) {
				CommonUtils.cancelProgressDialog();
			}
			// The server's error body is dropped; callers get the status and a fixed message.
			callBack.onFailure(code, statusCode, "网络连接失败");
		}
	}
}
