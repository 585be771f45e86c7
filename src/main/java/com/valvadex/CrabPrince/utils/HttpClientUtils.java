/*
 * Makes one blocking POST with HttpURLConnection. It sets 30-second timeouts and the app's client
 * headers, writes the body in the given charset, then reads the whole response back as text, or
 * the error body when the status is 400 or above. An IOException yields null, and the finally
 * block disconnects whenever a connection was opened.
 */
package com.valvadex.CrabPrince.utils;

import android.os.Build;

import com.valvadex.CrabPrince.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * 同步POST（在后台线程调用），请求体为JSON字符串，
 * 带与共用AsyncHttpClient相同的请求头（含登录后的AccessToken）。失败返回null。
 */
public class HttpClientUtils {

	public static String post(String url, String body, Charset charset) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(30 * 1000);
			con.setReadTimeout(30 * 1000);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/json; charset=" + charset.name());
			con.setRequestProperty("AppClient", "Android");
			con.setRequestProperty("OS-Version", Build.VERSION.RELEASE);
			MyApplication app = MyApplication.getInstance();
			// An IllegalStateException from the package lookup is not an IOException, so it is not
			// caught here.
			con.setRequestProperty("AppVersion", GlobalFunctions.getApplicationPackageInfo(app).versionName);
			// Before login the token is null and the header is left out.
			if (app.accessToken != null) {
				con.setRequestProperty("AccessToken", app.accessToken);
			}
			OutputStream out = con.getOutputStream();
			out.write(body.getBytes(charset));
			out.close();
			// Error responses still return their body text; null comes back here only when there
			// is no stream to read.
			InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			int len;
			while ((len = in.read(bytes)) > 0) {
				buffer.write(bytes, 0, len);
			}
			in.close();
			return new String(buffer.toByteArray(), charset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}
}
