/*
 * Writes a bitmap as JPEG to a fixed avatar.jpg under AppConfig.storagePath, replacing any earlier
 * file, and returns its path; quality goes straight to Bitmap.compress.
 */
package com.valvadex.CrabPrince.utils;

import android.graphics.Bitmap;

import com.valvadex.CrabPrince.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicUtil {

	/** 头像存为存储目录下的 avatar.jpg，返回文件路径 */
	public static String saveAvatarBitmap(Bitmap bitmap, int quality) throws IOException {
		File dir = new File(AppConfig.storagePath);
		// Creates the storage folder when needed so the output stream can open.
		dir.mkdirs();
		File file = new File(dir, "avatar.jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
		} finally {
			out.close();
		}
		return file.getPath();
	}
}
