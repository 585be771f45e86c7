// Stands for the obfuscated universal-image-loader name com.a.a.a.a.a.c (UnlimitedDiskCache, UIL 1.9.5).
package com.a.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

public class c extends UnlimitedDiskCache {
	public c(File cacheDir) {
		super(cacheDir);
	}
}
