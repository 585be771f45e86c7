// Stands for the obfuscated universal-image-loader name com.a.a.a.b.a.c (LruMemoryCache, UIL 1.9.5).
package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class c extends LruMemoryCache {
	public c(int maxSize) {
		super(maxSize);
	}
}
