// Stands for the obfuscated universal-image-loader name com.a.a.b.h (ImageLoaderConfiguration); hands
// on to UIL 1.9.5.
package com.a.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class h {
	final ImageLoaderConfiguration configuration;

	h(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}
}
