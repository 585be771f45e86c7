/*
 * Deletes a file or a whole directory tree, and does nothing for null or missing input.
 */
package com.valvadex.CrabPrince.utils;

import java.io.File;

public class FileUtils {

	/** 删除文件，目录则连同其中所有文件一并删除 */
	public static void deleteAllFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAllFile(child);
			}
		}
		// Runs after the children because File.delete fails on a non-empty directory.
		file.delete();
	}
}
