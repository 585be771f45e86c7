// Stands for the obfuscated universal-image-loader name com.a.a.c.e (StorageUtils, UIL 1.9.5).
package com.a.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class e {
	/** getOwnCacheDirectory */
	public static File a(Context context, String cacheDir) {
		return StorageUtils.getOwnCacheDirectory(context, cacheDir);
	}
}
